/*
 * Has the same fields and accessors as CollectActivityEvent but is a separate class. It holds
 * select-all and open-select-all flags, an edit flag, a state, a type, a string id and a position,
 * and each of these starts at false, 0 or null.
 */
package com.zennovel.live.bean.event;

public class CollectEvent {

    private boolean isSelectAll;//是否全选

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public String getBcId() {
        return bcId;
    }

    public int getState() {
        return state;
    }

    public boolean isOpenSelectAll() {
        return isOpenSelectAll;
    }

    public void setOpenSelectAll(boolean openSelectAll) {
        isOpenSelectAll = openSelectAll;
    }

    private boolean isOpenSelectAll;
    /**
     * The explicit false equals the default, so a fresh instance reports that it is not editing
     * until setEdit(true) is called.
     */
    private boolean isEdit = false;//标识是否处于编辑模式

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Null until setBcId runs, so getBcId on a new instance returns null.
     */
    private String bcId;
    private int position;

}
