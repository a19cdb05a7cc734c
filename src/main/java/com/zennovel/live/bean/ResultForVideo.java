/*
 * A page of album cards in ResultForPage form. Each item has a bcId, a class name, an image, an
 * isVideo int, and playnum, fabulouNum and collectionNum counts as strings. ResultForCollect,
 * ResultForRecommend and ResultForSearch build on this item or page.
 */
package com.zennovel.live.bean;

public class ResultForVideo extends ResultForPage<ResultForVideo.ResponseBean> {

    public static class ResponseBean {

        private String bcId;
        private String className;
        private String imgUrl;
        private int isVideo;
        private String playnum;
        private String fabulouNum;
        private String collectionNum;

        public String getBcId() {
            return bcId;
        }

        public String getClassName() {
            return className;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getPlaynum() {
            return playnum;
        }

        public String getFabulouNum() {
            return fabulouNum;
        }

        public String getCollectionNum() {
            return collectionNum;
        }
    }
}
