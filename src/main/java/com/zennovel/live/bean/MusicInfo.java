package com.zennovel.live.bean;

import com.zennovel.live.inter.IDownInfo;

/**
 * A music file in the download queue, fetched from the object store in ranges.
 */
public class MusicInfo implements IDownInfo {

    private long fileSize;
    private int itemId;
    private String downId;
    private String fileName;
    private String localFilePath;
    private String episodeId;
    private long currentFileSize;
    private String sourceUrl;
    private int downState;
    private String speed;
    private String albumId;
    private String albumName;
    private String episodeNumber;
    private String episodeName;

    public MusicInfo(long fileSize, int itemId, String downId, String fileName, String localFilePath,
                     String episodeId, long currentFileSize, String sourceUrl, int downState) {
        this.fileSize = fileSize;
        this.itemId = itemId;
        this.downId = downId;
        this.fileName = fileName;
        this.localFilePath = localFilePath;
        this.episodeId = episodeId;
        this.currentFileSize = currentFileSize;
        this.sourceUrl = sourceUrl;
        this.downState = downState;
    }

    @Override
    public int getFileType() {
        return 0;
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
        return null;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getLocalFilePath() {
        return localFilePath;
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

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }
}
