/*
 * Carries an edit-mode flag that is set at construction. It has no setter, so it is read-only
 * afterwards.
 */
package com.zennovel.live.bean.event;

public class EditEvent {
    private boolean isEdit = false;
    public EditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }
    public boolean getIsEdit() {
        return this.isEdit;
    }
}
