/*
 * Three states of a publisher, in declared order.
 */
package com.easefun.polyvsdk.rtmp.sopcast.common;

public enum PublishState {
    INIT,
    OPENED,
    PREVIEW
}
