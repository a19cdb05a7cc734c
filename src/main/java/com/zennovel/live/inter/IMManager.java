/*
 * A message queue that takes, counts and pops messages.
 */
package com.zennovel.live.inter;

public interface IMManager {

    void addMessage(IPopMessage msg);

    int getQueueSize();

    IPopMessage popMessage();
}
