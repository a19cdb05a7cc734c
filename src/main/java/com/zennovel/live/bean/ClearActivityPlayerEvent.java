package com.zennovel.live.bean;

/**
 * Posted by the play record screen for its current tab; the record lists receive it as a
 * ClearPlayerEvent.
 */
public class ClearActivityPlayerEvent extends ClearPlayerEvent {

    public ClearActivityPlayerEvent(int tab) {
        super(tab);
    }
}
