/*
 * Runnable that, when run, calls the camera-change listener on the given ListenerDispatchView if
 * one is set, and otherwise does nothing.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class CameraChangeNotifier implements Runnable {

    final ListenerDispatchView listenerDispatchView;

    CameraChangeNotifier(ListenerDispatchView listenerDispatchView) {

        this.listenerDispatchView = listenerDispatchView;
    }

    @Override
    public void run() {

        // The listener is read when the task runs, not when it is built, so a listener set or
        // cleared in between is honoured.
        if (listenerDispatchView.onCameraChangeListener != null) {
            listenerDispatchView.onCameraChangeListener.onChange();
        }
    }
}
