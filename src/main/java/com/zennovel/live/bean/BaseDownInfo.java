/*
 * Holds the state that every download-queue entry shares. The three ids are fixed at construction,
 * while size, progress, state and speed change through setters as the download runs. Subclasses
 * add the file type and name.
 */
package com.zennovel.live.bean;

import com.zennovel.live.inter.IDownInfo;

/**
 * What the music file and the video of the download queue share: their ids, sizes, state and speed.
 */
public abstract class BaseDownInfo implements IDownInfo {

    /**
     * The three ids have no setters, so they cannot change after construction.
     */
    private int itemId;
    private String downId;
    private String episodeId;
    private long fileSize;
    /**
     * Bytes received so far; with fileSize it gives the progress, for example 512 of 2048 is 25%.
     */
    private long currentFileSize;
    /**
     * An int state code set by whoever runs the download; this class attaches no meaning to the
     * values.
     */
    private int downState;
    /**
     * Not set by the constructor, so it is null until setSpeed is called.
     */
    private String speed;

    /**
     * Protected, so only subclasses create entries; each one passes its own type-specific values
     * alongside these.
     */
    protected BaseDownInfo(int itemId, String downId, String episodeId, long fileSize, long currentFileSize,
                           int downState) {
        this.itemId = itemId;
        this.downId = downId;
        this.episodeId = episodeId;
        this.fileSize = fileSize;
        this.currentFileSize = currentFileSize;
        this.downState = downState;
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
