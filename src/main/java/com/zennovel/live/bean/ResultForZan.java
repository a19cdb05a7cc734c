package com.zennovel.live.bean;

public class ResultForZan {

    private String code;

    public String getCode() {
        return code;
    }
}
