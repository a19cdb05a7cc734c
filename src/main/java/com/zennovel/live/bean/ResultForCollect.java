package com.zennovel.live.bean;

import java.util.List;

public class ResultForCollect {

    private String code;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String bcId;
        private String className;
        private String imgUrl;
        private int isVideo;
        private String playnum;
        private String fabulouNum;
        private String collectionNum;
        private boolean check;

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

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public String getCode() {
        return code;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
