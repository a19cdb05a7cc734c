/*
 * Base of the result types that need only a string code; the code has no setter here.
 */
package com.zennovel.live.bean;

public class BaseResult {

    private String code;

    public String getCode() {
        return code;
    }
}
