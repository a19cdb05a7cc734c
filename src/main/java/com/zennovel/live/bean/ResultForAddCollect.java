package com.zennovel.live.bean;

public class ResultForAddCollect {

    private String code;

    public String getCode() {
        return code;
    }
}
