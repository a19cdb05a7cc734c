/*
 * Read-only donation record of user name, phone, description and the string paymoneyOther. It does
 * not extend BaseResult, so it has no code.
 */
package com.zennovel.live.bean;

public class ResultForDonationBean {

    private String username;
    private String telphone;
    private String description;
    private String paymoneyOther;

    public String getUsername() {
        return username;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getDescription() {
        return description;
    }

    public String getPaymoneyOther() {
        return paymoneyOther;
    }
}
