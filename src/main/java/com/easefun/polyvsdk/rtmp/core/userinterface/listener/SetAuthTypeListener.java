/*
 * Reports, on a worker thread, whether the viewing-permission change succeeded.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.listener;

/**
 * 观看权限设置结果，在工作线程调用
 */
public interface SetAuthTypeListener {

    void status(boolean success);
}
