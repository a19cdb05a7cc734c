/*
 * A callback with no arguments that fires when publishing the stream fails, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 发布流失败，在主线程调用
 */
public interface IPolyvRTMPOnPublishFailListener {

    void onPublishFail();
}
