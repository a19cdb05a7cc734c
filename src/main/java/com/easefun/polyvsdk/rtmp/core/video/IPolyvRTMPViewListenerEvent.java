/*
 * Declares one registration method for each of eight events a live-push view can report: camera
 * change, disconnection, error, live start success, camera open success, prepared, publish failure
 * and picture taken. Each setter takes a single listener of its own type.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnCameraChangeListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnDisconnectionListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnErrorListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnLivingStartSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnOpenCameraSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPreparedListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPublishFailListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnTakePictureListener;

public interface IPolyvRTMPViewListenerEvent {

    void setOnCameraChangeListener(IPolyvRTMPOnCameraChangeListener onCameraChangeListener);

    /**
     * The final modifier on this parameter is not part of the method signature, so implementations
     * need not repeat it.
     */
    void setOnDisconnectionListener(final IPolyvRTMPOnDisconnectionListener onDisconnectionListener);

    void setOnErrorListener(IPolyvRTMPOnErrorListener onErrorListener);

    void setOnLivingStartSuccessListener(IPolyvRTMPOnLivingStartSuccessListener onLivingStartSuccessListener);

    void setOnOpenCameraSuccessListener(IPolyvRTMPOnOpenCameraSuccessListener onOpenCameraSuccessListener);

    void setOnPreparedListener(IPolyvRTMPOnPreparedListener onPreparedListener);

    void setOnPublishFailListener(IPolyvRTMPOnPublishFailListener onPublishFailListener);

    void setOnTakePictureListener(IPolyvRTMPOnTakePictureListener onTakePictureListener);
}
