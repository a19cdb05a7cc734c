/*
 * Wraps one IDownInfo reference, keeping the same object that was passed in. The setter can swap
 * it for another reference later.
 */
package com.zennovel.live.bean.event;

import com.zennovel.live.inter.IDownInfo;

public class StateEvent {

    private IDownInfo info;

    public StateEvent(IDownInfo downInfo) {
        this.info = downInfo;
    }

    public IDownInfo getInfo() {
        return info;
    }

    public void setInfo(IDownInfo info) {
        this.info = info;
    }
}
