package com.zennovel.live.bean;

public class ResultForSub {

    private String code;

    public String getCode() {
        return code;
    }
}
