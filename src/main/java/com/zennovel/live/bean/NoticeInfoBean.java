package com.zennovel.live.bean;

import java.util.List;

public class NoticeInfoBean {

    private String code;
    private int totalPage;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String iname;
        private String createTime;
        private String content;

        public String getIname() {
            return iname;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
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
