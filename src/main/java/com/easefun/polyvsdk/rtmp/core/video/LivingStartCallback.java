/*
 * Responds to the live-start result. Success hides the buffering indicator and notifies the
 * living-start listener. Failure stops the view and reports the error code, mapped to an error
 * reason.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.view.View;

import com.easefun.polyvsdk.rtmp.sopcast.live.LivingStartListener;

class LivingStartCallback implements LivingStartListener {
    final PolyvRTMPView rtmpView;

    LivingStartCallback(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public void onLivingStarted() {
        rtmpView.setPlayerBufferingViewVisibility(View.GONE);
        rtmpView.callOnLivingStartSuccessListener();
    }

    @Override
    public void onLivingStartFailed(int errorCode) {
        rtmpView.stop();
        rtmpView.callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.livingStartErrorCodeToPolyvRTMPErrorReason(errorCode)));
    }
}
