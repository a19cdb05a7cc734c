package com.zennovel.live.bean;

import com.zennovel.live.inter.IDownInfo;

/**
 * A video in the download queue, fetched by the streaming SDK's downloader by vid and bitrate.
 */
public class VideoInfo implements IDownInfo {

    private int fileType;
    private int itemId;
    private String downId;
    private String vid;
    private String episodeId;
    private long fileSize;
    private int bitrate;
    private String imagePath;
    private int downState;
    private long currentFileSize;
    private String speed;

    public VideoInfo(int fileType, int itemId, String downId, String vid, String episodeId, long fileSize,
                     int bitrate, String imagePath, int downState) {
        this.fileType = fileType;
        this.itemId = itemId;
        this.downId = downId;
        this.vid = vid;
        this.episodeId = episodeId;
        this.fileSize = fileSize;
        this.bitrate = bitrate;
        this.imagePath = imagePath;
        this.downState = downState;
    }

    @Override
    public int getFileType() {
        return fileType;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public String getDownId() {
        return downId;
    }

    @Override
    public String getEpisodeId() {
        return episodeId;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getLocalFilePath() {
        return null;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long getCurrentFileSize() {
        return currentFileSize;
    }

    @Override
    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    @Override
    public int getDownState() {
        return downState;
    }

    @Override
    public void setDownState(int downState) {
        this.downState = downState;
    }

    @Override
    public String getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
