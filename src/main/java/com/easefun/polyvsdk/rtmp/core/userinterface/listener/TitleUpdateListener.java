/*
 * Reports, on a worker thread, whether the title change succeeded.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.listener;

/**
 * 标题修改结果，在工作线程调用
 */
public interface TitleUpdateListener {

    void status(boolean success);
}
