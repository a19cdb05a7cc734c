/*
 * One city's id and name, with its areas as the next level of the tree.
 */
package com.zennovel.live.bean;

import java.util.List;

public class CityBean {

    private String id;
    private String city;
    private List<AreaBean> list;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public List<AreaBean> getList() {
        return list;
    }
}
