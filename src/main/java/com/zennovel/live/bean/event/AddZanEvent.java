/*
 * Carries one count in a public field that the constructor sets.
 */
package com.zennovel.live.bean.event;

@SuppressWarnings("unused")
public class AddZanEvent {
    public int  zanNum;
    public AddZanEvent(int zanNum) {
        this.zanNum = zanNum;
    }
}
