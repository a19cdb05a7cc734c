package com.zennovel.live.bean;

import java.util.List;

public class ResultForCommentMessage {

    private String code;
    private int totalPage;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String messageContent;
        private String commentTimeString;

        public String getMessageContent() {
            return messageContent;
        }

        public String getCommentTimeString() {
            return commentTimeString;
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
