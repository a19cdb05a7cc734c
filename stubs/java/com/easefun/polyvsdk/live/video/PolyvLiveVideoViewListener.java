// Stand-in for the Polyv live SDK's player listeners (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.video;

public interface PolyvLiveVideoViewListener {

    interface OnPreparedListener {
        void onPrepared();
    }

    /** what: 701 buffering starts, 702 buffering ends (MediaPlayer's info codes). */
    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnVideoPlayErrorListener {
        void onVideoPlayError(PolyvLivePlayErrorReason errorReason);
    }

    /** Each gesture step: (true, whether the screen is in portrait). */
    interface OnGestureLeftUpListener {
        void callback(boolean start, boolean isInPortrait);
    }

    interface OnGestureLeftDownListener {
        void callback(boolean start, boolean isInPortrait);
    }

    interface OnGestureRightUpListener {
        void callback(boolean start, boolean isInPortrait);
    }

    interface OnGestureRightDownListener {
        void callback(boolean start, boolean isInPortrait);
    }
}
