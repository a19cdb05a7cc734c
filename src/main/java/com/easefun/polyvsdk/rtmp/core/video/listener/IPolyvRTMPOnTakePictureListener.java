/*
 * Passes the captured Bitmap of a snapshot, on the main thread.
 */
package com.easefun.polyvsdk.rtmp.core.video.listener;

import android.graphics.Bitmap;

/**
 * 截图完成，在主线程调用
 */
public interface IPolyvRTMPOnTakePictureListener {

    void onTakePicture(Bitmap bitmap);
}
