/*
 * Carries one public collect flag, which is false unless the sender assigns it.
 */
package com.zennovel.live.bean.event;

public class CollectRefreshEvent {
    public boolean isCollect;
}
