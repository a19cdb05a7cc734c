/*
 * Root of the region tree: a list of provinces, which may be null.
 */
package com.zennovel.live.bean;

import java.util.List;

public class Chine {

    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }
}
