/*
 * Runnable that calls the view's disconnection listener, which it reads when it runs, and does
 * nothing if none is set.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class DisconnectionRunnable implements Runnable {
	final ListenerDispatchView view;

	DisconnectionRunnable(ListenerDispatchView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.onDisconnectionListener != null) {
			view.onDisconnectionListener.onDisconnection();
		}
	}
}
