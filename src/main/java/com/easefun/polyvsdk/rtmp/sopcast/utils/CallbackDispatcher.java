/*
 * Queues runnables on a main-looper handler, so they run later on the main thread, in posting
 * order.
 */
package com.easefun.polyvsdk.rtmp.sopcast.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调转到主线程执行
 */
public class CallbackDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
