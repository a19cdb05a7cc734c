package com.zennovel.live.bean;

public class ResultForSendGift {

    private String code;
    private String msg;
    private ResponseBean response;

    public static class ResponseBean {

        private long giveMoney;

        public long getGiveMoney() {
            return giveMoney;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }
}
