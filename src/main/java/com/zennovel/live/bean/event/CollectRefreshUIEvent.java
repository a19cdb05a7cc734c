/*
 * Event with a mutable type and a select flag. select has no setter or constructor, so it keeps
 * its default of false.
 */
package com.zennovel.live.bean.event;

public class CollectRefreshUIEvent {
    private int type;
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }
}
