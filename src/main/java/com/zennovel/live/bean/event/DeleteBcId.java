/*
 * Carries one string id given at construction. The setter can replace it later, and the
 * constructor stores null as given.
 */
package com.zennovel.live.bean.event;

public class DeleteBcId {
    public DeleteBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    private String bcId;
}
