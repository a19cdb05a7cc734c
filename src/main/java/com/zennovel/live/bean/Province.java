/*
 * One province's id and name, with its cities as the next level of the tree.
 */
package com.zennovel.live.bean;

import java.util.List;

public class Province {

    private String id;
    private String province;
    private List<CityBean> list;

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public List<CityBean> getList() {
        return list;
    }
}
