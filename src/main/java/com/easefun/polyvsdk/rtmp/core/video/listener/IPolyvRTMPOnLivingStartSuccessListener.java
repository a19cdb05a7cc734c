/*
 * A callback with no arguments that fires once live streaming starts, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 开播成功，在主线程调用
 */
public interface IPolyvRTMPOnLivingStartSuccessListener {

    void onSuccess();
}
