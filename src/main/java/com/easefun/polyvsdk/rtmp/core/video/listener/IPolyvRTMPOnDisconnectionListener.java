/*
 * A callback with no arguments for a lost stream connection, run on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

/**
 * 推流连接断开，在主线程调用
 */
public interface IPolyvRTMPOnDisconnectionListener {

    void onDisconnection();
}
