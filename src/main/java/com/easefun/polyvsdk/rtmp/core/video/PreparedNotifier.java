/*
 * Runnable that calls the owner's prepared listener, reading the field at run time so a listener
 * cleared after posting is skipped.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class PreparedNotifier implements Runnable {
    final ListenerDispatchView owner;

    PreparedNotifier(ListenerDispatchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.onPreparedListener != null) {
            owner.onPreparedListener.onPrepared();
        }
    }
}
