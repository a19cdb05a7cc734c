// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk.video;

/** The playback controls a media controller works through. */
public interface IPolyvVideoView {
    void start();

    void pause();

    boolean isPlaying();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();
}
