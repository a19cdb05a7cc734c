/*
 * Payment reply with a success flag and a string obj, without BaseResult's code.
 */
package com.zennovel.live.bean;

public class ResultForPayInfo {

    private boolean success;
    private String obj;

    public boolean isSuccess() {
        return success;
    }

    public String getObj() {
        return obj;
    }
}
