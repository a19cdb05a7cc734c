/*
 * Carries one int state in a public field that the constructor sets.
 */
package com.zennovel.live.bean.event;

public class NewMessageStateEvent {
    public NewMessageStateEvent(int state) {
        this.state = state;
    }
    public int state;
}
