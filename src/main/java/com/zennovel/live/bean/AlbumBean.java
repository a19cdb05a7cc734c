/*
 * Carries one album's id, name, video marker, cover path and play count, all as strings. It also
 * carries a list of string-to-string maps. Only the play count lacks a setter in the shown code.
 */
package com.zennovel.live.bean;

import java.util.List;
import java.util.Map;

public class AlbumBean {

    private String albumId;
    private String albumName;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String isVideo;
    private String albumImagePath;
    private String playNum;
    /**
     * A list of maps, each one keyed and valued by strings.
     */
    private List<Map<String,String>> map;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getAlbumImagePath() {
        return albumImagePath;
    }

    public void setAlbumImagePath(String albumImagePath) {
        this.albumImagePath = albumImagePath;
    }

    public String getPlayNum() {
        return playNum;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<Map<String,String>> getMap() {
        return map;
    }

    public void setMap(List<Map<String,String>> map) {
        this.map = map;
    }
}
