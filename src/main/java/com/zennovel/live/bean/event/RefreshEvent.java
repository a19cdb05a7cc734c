/*
 * Event with one mutable int type, set after construction.
 */
package com.zennovel.live.bean.event;

public class RefreshEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
