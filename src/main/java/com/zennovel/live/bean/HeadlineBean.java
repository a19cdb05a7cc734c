package com.zennovel.live.bean;

import java.util.List;

public class HeadlineBean {

    private String code;
    private int totalPage;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String id;
        private String img;
        private String title;
        private String time;
        private String aliteContent;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAliteContent() {
            return aliteContent;
        }
    }

    public String getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
