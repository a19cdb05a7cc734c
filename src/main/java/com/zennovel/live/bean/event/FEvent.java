/*
 * Pairs an operation code with a target type, both fixed at construction and exposed only through
 * getters. FConfig holds the matching values, such as ADD with MUSIC_PLAY_FRAGMENT.
 */
package com.zennovel.live.bean.event;

public class FEvent {
    private int OPERATE;//0 remove, 1 add
    private int TYPE;//0 musicFragment

    public FEvent(int operate, int type) {
        this.OPERATE = operate;
        this.TYPE = type;
    }

    public int getOperate() {
        return OPERATE;
    }

    public int getType() {
        return TYPE;
    }
}
