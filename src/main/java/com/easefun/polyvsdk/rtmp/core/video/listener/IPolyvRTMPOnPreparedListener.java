/*
 * A callback with no arguments that fires once setup is ready, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 准备就绪，在主线程调用
 */
public interface IPolyvRTMPOnPreparedListener {

    void onPrepared();
}
