/*
 * Gesture listener that treats a horizontal fling of more than 100 pixels, at over 200 pixels per
 * second, as left or right. It then returns the default handler's result.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PolyvRTMPView rtmpView;

    public FlingGestureListener(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: a fling that starts at x=300 and ends at x=150 with velocity -500 counts as a
        // left fling.
        if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200){
            // Fling left
        }else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200){
            // Fling right
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
