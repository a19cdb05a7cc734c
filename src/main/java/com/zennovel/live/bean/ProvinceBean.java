/*
 * Wraps a single name. getPickerViewText returns it unchanged, for use as the text of a picker
 * row.
 */
package com.zennovel.live.bean;

public class ProvinceBean {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return name;
    }
}
