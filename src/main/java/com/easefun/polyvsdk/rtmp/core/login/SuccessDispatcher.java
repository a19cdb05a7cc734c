/*
 * Runnable posted to the login handler that passes the publish info array to the listener's
 * onSuccess on the handler's thread.
 */
package com.easefun.polyvsdk.rtmp.core.login;

final class SuccessDispatcher implements Runnable {
    final IPolyvRTMPLoginListener listener;
    final String[] info;
    
    SuccessDispatcher(IPolyvRTMPLoginListener listener, String[] info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onSuccess(info);
    }
}
