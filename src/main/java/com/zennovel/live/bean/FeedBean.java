/*
 * Holds an int resource, an int type and a local file path, each of which can be changed through
 * its setter.
 */
package com.zennovel.live.bean;

public class FeedBean {

    private int res;
    private int type;
    private String localFilePath;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
