/*
 * A callback with no arguments that fires once the camera opens, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 摄像头打开成功，在主线程调用
 */
public interface IPolyvRTMPOnOpenCameraSuccessListener {

    void onSuccess();
}
