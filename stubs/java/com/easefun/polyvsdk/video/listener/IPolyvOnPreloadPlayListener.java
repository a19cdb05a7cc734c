// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk.video.listener;

/** Hears that a newly set video has begun to play. */
public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
