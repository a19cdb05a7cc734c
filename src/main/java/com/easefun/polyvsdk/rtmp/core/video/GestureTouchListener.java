/*
 * Forwards every touch on the view to the view's gesture detector. It returns false, so the event
 * is not consumed and the view's own touch handling still runs.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final PolyvRTMPView rtmpView;

    GestureTouchListener(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        rtmpView.mGestureDetector.onTouchEvent(event);
        return false;
    }
}
