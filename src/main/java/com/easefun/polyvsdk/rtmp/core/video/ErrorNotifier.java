/*
 * Runnable that hands the error reason given at construction to the dispatch view's error listener
 * when run, skipping the call if no listener is set.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class ErrorNotifier implements Runnable {

    final ListenerDispatchView listenerDispatchView;
    final PolyvRTMPErrorReason rtmpErrorReason;

    ErrorNotifier(ListenerDispatchView listenerDispatchView, PolyvRTMPErrorReason rtmpErrorReason) {

        this.listenerDispatchView = listenerDispatchView;
        this.rtmpErrorReason = rtmpErrorReason;
    }

    @Override
    public void run() {

        // The reason is fixed when the task is built, but the listener is looked up only when the
        // task runs.
        if (listenerDispatchView.onErrorListener != null) {
            listenerDispatchView.onErrorListener.onError(rtmpErrorReason);
        }
    }
}
