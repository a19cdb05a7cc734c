/*
 * Callback for publish start, stop and integer errors, plus the camera-open callbacks it inherits;
 * defines four status constants.
 */
package com.easefun.polyvsdk.rtmp.sopcast.common;

public interface PublishCallback extends com.easefun.polyvsdk.rtmp.sopcast.camera.CameraOpenListener {

    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
    int STATUS_THREE = 3;
    int STATUS_FOUR = 4;

    void onStart();

    void onError(int error);

    void onStop();
}
