/*
 * Receives the captured still as a Bitmap once a picture request completes.
 */
package com.easefun.polyvsdk.rtmp.sopcast.video;

import android.graphics.Bitmap;

/**
 * 截图完成，在摄像头线程调用
 */
public interface PictureListener {

    void onPictureTaken(Bitmap picture);
}
