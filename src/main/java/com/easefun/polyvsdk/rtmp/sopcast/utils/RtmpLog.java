/*
 * Sends a tagged debug line to Logcat only while the static switch is on, and that switch applies
 * to every caller in the process.
 */
package com.easefun.polyvsdk.rtmp.sopcast.utils;

import android.util.Log;

/**
 * 推流调试日志，默认关闭
 */
public class RtmpLog {
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        RtmpLog.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
