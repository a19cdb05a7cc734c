/*
 * Model of a list of play records. Each entry names an album by aId and bcId and holds its class
 * name, collection number and creation time as strings, an isVideo int, image and audio URLs, and
 * playTime and sunTime strings. localFilePath and state have setters but no getters in this class,
 * so here they can only be written onto an entry.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForPlayerRecord extends BaseResult {

    private List<ResponseBean> response;

    public static class ResponseBean {

        private String aId;
        private String bcId;
        private String className;
        private String collectionNumber;
        private String createTime;
        /**
         * An int rather than a boolean, like isVideo in ResultForVideo.
         */
        private int isVideo;
        private String imgUrl;
        private String audioUrl;
        private String playTime;
        private String sunTime;
        private String localFilePath;
        private int state;

        public String getAId() {
            return aId;
        }

        public String getBcId() {
            return bcId;
        }

        public String getClassName() {
            return className;
        }

        public String getCollectionNumber() {
            return collectionNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getPlayTime() {
            return playTime;
        }

        public String getSunTime() {
            return sunTime;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
