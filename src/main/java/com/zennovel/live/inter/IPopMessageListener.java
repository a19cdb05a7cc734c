/*
 * A queue hands its next popped message on through this callback.
 */
package com.zennovel.live.inter;

public interface IPopMessageListener {

    void onPopMessage(IPopMessage message);
}
