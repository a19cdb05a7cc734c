/*
 * Event carrying one message string fixed at construction.
 */
package com.zennovel.live.bean.event;

public class InputMessageEvent {
    private String message;

    public InputMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
