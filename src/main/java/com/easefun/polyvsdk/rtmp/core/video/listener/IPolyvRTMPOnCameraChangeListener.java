/*
 * A callback with no arguments for a camera switch, run on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 摄像头切换，在主线程调用
 */
public interface IPolyvRTMPOnCameraChangeListener {

    void onChange();
}
