package com.zennovel.live.bean;

/**
 * Event: clear the play record of one tab type (0 audio, 1 video).
 */
public class ClearPlayerEvent {
    private int type;

    public ClearPlayerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
