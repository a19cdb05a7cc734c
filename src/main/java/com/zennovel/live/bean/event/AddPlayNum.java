/*
 * Carries a play count. The field is public, so it can be read or changed directly as well as
 * through the accessors, and the constructor overwrites its zero initializer.
 */
package com.zennovel.live.bean.event;

public class AddPlayNum {
    public int playNum=0;
    public AddPlayNum(int playNum){
        this.playNum=playNum;
    }
    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }
}
