/*
 * Runnable that carries a captured Bitmap to the view's take-picture listener, looked up when it
 * runs; with no listener the bitmap is not delivered.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.graphics.Bitmap;

class TakePictureRunnable implements Runnable {
	final ListenerDispatchView view;
	final Bitmap bitmap;

	TakePictureRunnable(ListenerDispatchView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (view.onTakePictureListener != null) {
			view.onTakePictureListener.onTakePicture(bitmap);
		}
	}
}
