/*
 * Runnable that, when run, tells the dispatch view's live-start listener that starting succeeded,
 * doing nothing if that listener is null.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class LivingStartNotifier implements Runnable {

    final ListenerDispatchView listenerDispatchView;

    LivingStartNotifier(ListenerDispatchView listenerDispatchView) {

        this.listenerDispatchView = listenerDispatchView;
    }

    @Override
    public void run() {

        if (listenerDispatchView.onLivingStartSuccessListener != null) {
            listenerDispatchView.onLivingStartSuccessListener.onSuccess();
        }
    }
}
