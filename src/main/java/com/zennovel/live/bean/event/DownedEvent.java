/*
 * Carries an album id. The no-argument constructor leaves it null until setAlbumId is called.
 */
package com.zennovel.live.bean.event;

public class DownedEvent {

    private String albumId;

    public DownedEvent(String albumId) {
        this.albumId = albumId;
    }

    public DownedEvent() {

    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

}
