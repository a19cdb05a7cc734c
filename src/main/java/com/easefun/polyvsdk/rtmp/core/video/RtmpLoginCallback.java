/*
 * Handles the result of a repeated login. Success restarts capture on the view and does not use
 * the returned server list. Failure logs the reason's type and message and reports a
 * relogin-failed error to the error listener.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.util.Log;

import com.easefun.polyvsdk.rtmp.core.login.IPolyvRTMPLoginListener;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginErrorReason;

class RtmpLoginCallback implements IPolyvRTMPLoginListener {
    final PolyvRTMPView rtmpView;

    RtmpLoginCallback(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public void onSuccess(String[] paasServerList) {
        rtmpView.startCapture();
    }

    @Override
    public void onError(PolyvRTMPLoginErrorReason errorReason) {
        Log.e(PolyvRTMPView.TAG, String.format("重新登陆失败，失败类型:%d，错误信息:%s", errorReason.getType(), errorReason.getMsg()));
        rtmpView.callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.RELOGIN_FAIL));
    }
}
