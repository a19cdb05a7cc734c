/*
 * Holds one banner entry's data: an int type and string fields, each set through a setter and, all
 * but isOrder, read back through a getter.
 */
package com.zennovel.live.widget.banner.bean;

public class BannerBean {

    /**
     * A primitive, so a bean whose type was never set reports 0, while its unset strings stay
     * null.
     */
    private int type;
    private String url;
    private String bcId;
    private String targetId;
    private String desc;
    private String isOrder;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }
}
