package com.zennovel.live.bean;

/**
 * Event: type 1 shows the home page, any other type the subscribe page.
 */
public class SubscribeBean {
    public int type;

    public SubscribeBean(int type) {
        this.type = type;
    }
}
