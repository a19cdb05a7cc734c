/*
 * Event with a check-all flag set at construction and no getter.
 */
package com.zennovel.live.bean.event;

public class RefreshCheckAllEvent {
    private boolean checkAll;

    public RefreshCheckAllEvent(boolean checkAll) {
        this.checkAll = checkAll;
    }
}
