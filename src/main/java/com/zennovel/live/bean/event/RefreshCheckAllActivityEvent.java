/*
 * Event carrying a check-all flag, fixed at construction and read through isCheckAll.
 */
package com.zennovel.live.bean.event;

public class RefreshCheckAllActivityEvent {
    private boolean checkAll;

    public RefreshCheckAllActivityEvent(boolean checkAll) {
        this.checkAll = checkAll;
    }

    public boolean isCheckAll() {
        return checkAll;
    }
}
