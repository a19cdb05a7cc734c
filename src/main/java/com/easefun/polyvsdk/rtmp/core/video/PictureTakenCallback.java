/*
 * Relays a captured bitmap to the view, which posts it to the take-picture listener if one is set.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.graphics.Bitmap;

import com.easefun.polyvsdk.rtmp.sopcast.video.PictureListener;

class PictureTakenCallback implements PictureListener {
    final PolyvRTMPView rtmpView;

    PictureTakenCallback(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public void onPictureTaken(Bitmap pic) {
        rtmpView.callOnTakePictureListener(pic);
    }
}
