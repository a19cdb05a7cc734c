package com.zennovel.live.inter;

/**
 * One item of the download queue: a music file (file type 0) or a video (file type 1).
 */
public interface IDownInfo {

    int getFileType();

    int getItemId();

    String getDownId();

    String getEpisodeId();

    String getVid();

    int getBitrate();

    String getFileName();

    String getLocalFilePath();

    long getFileSize();

    void setFileSize(long fileSize);

    long getCurrentFileSize();

    void setCurrentFileSize(long currentFileSize);

    int getDownState();

    void setDownState(int downState);

    String getSpeed();

    void setSpeed(String speed);
}
