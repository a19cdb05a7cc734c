/*
 * Holds one row's values as plain fields with setters and getters; it has no logic of its own.
 * Display values are public fields, while the size, position, speed and ids are private and
 * reached through accessors.
 */
package com.zennovel.live.fragment.down.dummy;

/**
 * One row of the downloading list, built from a queue row and its music or video row.
 */
public class DummyContent {

    /**
     * The row's download state as an int; nothing here defines or checks its values.
     */
    public int state;
    public String image_path;
    public String episode_name;
    public String album_name;
    /**
     * Kept as a String, not a boolean; nothing here checks its value.
     */
    public String is_video;
    /**
     * Total size of the target file as a long, so files over 2 GB still fit.
     */
    private long targetFileSize;
    /**
     * Start position of the download, the counterpart of targetFileSize for working out progress.
     */
    private long startPos;
    /**
     * Speed is kept as text, so nothing here parses or checks it.
     */
    private String speed;
    private String episode_id;
    private String album_id;
    private String episode_number;
    private String itemId;
    /**
     * Bitrate and vid are the video-specific values, matching the ones IDownInfo exposes.
     */
    private int bitrate;
    private String vid;

    public void setState(int state) {
        this.state = state;
    }

    public void setImagePath(String imagePath) {
        this.image_path = imagePath;
    }

    public void setEpisode_name(String episode_name) {
        this.episode_name = episode_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public long getTargetFileSize() {
        return targetFileSize;
    }

    public void setTargetFileSize(long targetFileSize) {
        this.targetFileSize = targetFileSize;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
