/*
 * Runnable posted to the login handler so that the listener's onError runs on the handler's thread
 * and not on the login worker thread.
 */
package com.easefun.polyvsdk.rtmp.core.login;

final class ErrorDispatcher implements Runnable {
    final IPolyvRTMPLoginListener listener;
    final PolyvRTMPLoginErrorReason reason;
    
    ErrorDispatcher(IPolyvRTMPLoginListener listener, PolyvRTMPLoginErrorReason reason) {
        this.listener = listener;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onError(reason);
    }
}
