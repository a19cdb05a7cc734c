/*
 * Adds no behaviour of its own: each of the three constructors matches one of Android's view
 * constructors and passes its arguments to CameraLivingFrameLayout.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播控件的基类：把摄像、编码和推流的调用转给内部的摄像头控件
 */
class BaseRTMPView extends CameraLivingFrameLayout {

    public BaseRTMPView(Context context) {
        super(context);
    }

    public BaseRTMPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRTMPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
