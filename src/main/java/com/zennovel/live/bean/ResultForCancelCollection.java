/*
 * Adds one plain string response to the fields inherited from BaseResult.
 */
package com.zennovel.live.bean;

public class ResultForCancelCollection extends BaseResult {

    private String response;

    public String getResponse() {
        return response;
    }
}
