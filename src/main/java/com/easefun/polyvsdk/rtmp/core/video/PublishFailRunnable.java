/*
 * Runnable that notifies the view's publish-failure listener, read at run time, and skips it when
 * it is null.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class PublishFailRunnable implements Runnable {
	final ListenerDispatchView view;

	PublishFailRunnable(ListenerDispatchView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.onPublishFailListener != null) {
			view.onPublishFailListener.onPublishFail();
		}
	}
}
