/*
 * A list of entries, each pairing an mp4 string with a vid.
 */
package com.zennovel.live.bean;

import java.util.List;

public class MediaInfo {

    private List<DataBean> data;

    public static class DataBean {

        private String mp4;
        private String vid;

        public String getMp4() {
            return mp4;
        }

        public String getVid() {
            return vid;
        }
    }

    /**
     * May be null; this class does not create the list itself.
     */
    public List<DataBean> getData() {
        return data;
    }
}
