/*
 * Carries a single list position, set by the constructor, in a public field.
 */
package com.zennovel.live.bean.event;

public class AddPlayNumEvent {
    public int position;

    public AddPlayNumEvent(int position) {
        this.position = position;
    }
}
