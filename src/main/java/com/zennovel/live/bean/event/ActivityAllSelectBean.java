/*
 * Mutable holder for a single select-all flag, which is false until setSelect is called.
 */
package com.zennovel.live.bean.event;

public class ActivityAllSelectBean {

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
