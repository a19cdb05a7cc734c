package com.zennovel.live.bean.event;

/**
 * A command to the music player service: either a play mode (1 order, 2 single loop, 3 single
 * play, 4 list loop, 5 random) or an action with its value (ms for START and SEEK_TO).
 * PAUSE equals PlayerStateEvent.PAUSE, which VideoPlayerActivity sends to pause the music.
 */
public class PlayerEvent {
    public static final int START = 1;
    public static final int RESTART = 2;
    public static final int PAUSE = 3;
    public static final int SEEK_TO = 4;

    /** 0 when the event carries an action. */
    public int mode;
    /** 0 when the event carries a mode. */
    public int action;
    public int value;

    public PlayerEvent(int mode) {
        this.mode = mode;
    }

    public PlayerEvent(int action, int value) {
        this.action = action;
        this.value = value;
    }
}
