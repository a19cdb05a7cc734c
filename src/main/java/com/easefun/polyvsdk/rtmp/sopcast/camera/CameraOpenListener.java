package com.easefun.polyvsdk.rtmp.sopcast.camera;

/**
 * 摄像头状态，在摄像头线程调用
 */
public interface CameraOpenListener {

    /**
     * 摄像头已打开并开始预览
     */
    void onStart();

    /**
     * 打开失败：1 不支持，2 没有摄像头，3 被禁用，4 打开失败
     */
    void onError(int error);

    /**
     * 换用了另一个摄像头
     */
    void onStop();
}
