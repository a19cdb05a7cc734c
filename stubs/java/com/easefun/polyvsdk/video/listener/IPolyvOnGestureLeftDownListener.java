// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk.video.listener;

/** A gesture on the video view; the second flag is true in landscape (full screen). */
public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean isFullScreen);
}
