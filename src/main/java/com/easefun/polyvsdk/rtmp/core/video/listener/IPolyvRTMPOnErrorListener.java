/*
 * Passes a PolyvRTMPErrorReason describing a publishing error, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPErrorReason;

/**
 * 推流错误，在主线程调用
 */
public interface IPolyvRTMPOnErrorListener {

    void onError(PolyvRTMPErrorReason errorReason);
}
