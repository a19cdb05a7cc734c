/*
 * Gives CameraLivingView the IPolyvCameraLivingView type without adding behavior; because the
 * class is concrete, CameraLivingView must already provide every interface method with a matching
 * signature.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.rtmp.sopcast.ui.CameraLivingView;

class PolyvCameraView extends CameraLivingView implements IPolyvCameraLivingView {

	public PolyvCameraView(Context context) {
		super(context);
	}

	public PolyvCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolyvCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
