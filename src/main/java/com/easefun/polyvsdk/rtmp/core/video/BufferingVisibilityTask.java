/*
 * Runnable that applies one stored visibility value to the view's buffering indicator when run,
 * and skips the call if that indicator is null.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class BufferingVisibilityTask implements Runnable {
    final int visibility;
    final PolyvRTMPView rtmpView;

    BufferingVisibilityTask(PolyvRTMPView view, int visibility) {
        this.rtmpView = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (rtmpView.playerBufferingView != null) {
            rtmpView.playerBufferingView.setVisibility(visibility);
        }
    }
}
