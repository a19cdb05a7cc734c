package com.zennovel.live.bean;

public class ResultForCancelCollection {

    private String code;
    private String response;

    public String getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
