/*
 * Leaf of the Chine, Province, CityBean, AreaBean tree: one area's id and name.
 */
package com.zennovel.live.bean;

public class AreaBean {

    private String id;
    private String area;

    public String getId() {
        return id;
    }

    public String getArea() {
        return area;
    }
}
