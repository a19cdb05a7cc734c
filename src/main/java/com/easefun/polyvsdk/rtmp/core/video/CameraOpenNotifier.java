/*
 * Runnable that, when run, reports a successful camera open to the dispatch view's listener; if no
 * listener is set at that moment it does nothing.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class CameraOpenNotifier implements Runnable {

    final ListenerDispatchView listenerDispatchView;

    CameraOpenNotifier(ListenerDispatchView listenerDispatchView) {

        this.listenerDispatchView = listenerDispatchView;
    }

    @Override
    public void run() {

        if (listenerDispatchView.onOpenCameraSuccessListener != null) {
            listenerDispatchView.onOpenCameraSuccessListener.onSuccess();
        }
    }
}
