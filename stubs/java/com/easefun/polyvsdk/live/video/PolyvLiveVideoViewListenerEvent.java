// Stand-in for the Polyv live SDK (a native player; not served by any registry here): the
// listeners of a PolyvLiveVideoView.
package com.easefun.polyvsdk.live.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.ijk.widget.media.MediaPlayerLayout;

/**
 * Holds the live view's seven listeners as protected fields that PolyvLiveVideoView reads when
 * player and gesture events arrive; each setter replaces its field, so one listener per kind is
 * kept and null clears it.
 */
public abstract class PolyvLiveVideoViewListenerEvent extends MediaPlayerLayout {
    protected PolyvLiveVideoViewListener.OnPreparedListener onPreparedListener;
    protected PolyvLiveVideoViewListener.OnInfoListener onInfoListener;
    protected PolyvLiveVideoViewListener.OnVideoPlayErrorListener onVideoPlayErrorListener;
    protected PolyvLiveVideoViewListener.OnGestureLeftUpListener onGestureLeftUpListener;
    protected PolyvLiveVideoViewListener.OnGestureLeftDownListener onGestureLeftDownListener;
    protected PolyvLiveVideoViewListener.OnGestureRightUpListener onGestureRightUpListener;
    protected PolyvLiveVideoViewListener.OnGestureRightDownListener onGestureRightDownListener;

    public PolyvLiveVideoViewListenerEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(PolyvLiveVideoViewListener.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(PolyvLiveVideoViewListener.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoPlayErrorListener(PolyvLiveVideoViewListener.OnVideoPlayErrorListener l) {
        onVideoPlayErrorListener = l;
    }

    public void setOnGestureLeftUpListener(PolyvLiveVideoViewListener.OnGestureLeftUpListener l) {
        onGestureLeftUpListener = l;
    }

    public void setOnGestureLeftDownListener(PolyvLiveVideoViewListener.OnGestureLeftDownListener l) {
        onGestureLeftDownListener = l;
    }

    public void setOnGestureRightUpListener(PolyvLiveVideoViewListener.OnGestureRightUpListener l) {
        onGestureRightUpListener = l;
    }

    public void setOnGestureRightDownListener(PolyvLiveVideoViewListener.OnGestureRightDownListener l) {
        onGestureRightDownListener = l;
    }
}
