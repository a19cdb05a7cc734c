/*
 * Carries an edit-mode on/off flag that is set by the constructor; there is no setter, so it can
 * only be read afterwards.
 */
package com.zennovel.live.bean.event;

//编辑模式开关
public class ActivityEditEvent {
    private boolean isEdit = false;
    public ActivityEditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }
    public boolean getIsEdit() {
        return this.isEdit;
    }
}
