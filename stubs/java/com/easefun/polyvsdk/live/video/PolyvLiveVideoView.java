// Stand-in for the Polyv live SDK's video view (a native player; not served by any registry here):
// it plays a channel's live stream with Android's MediaPlayer from the address in system property
// "polyv.live.base" (default http://127.0.0.1:8080/live/) + channelId + ".m3u8". Ads and
// preloading are not part of the stand-in; their switches are accepted only.
package com.easefun.polyvsdk.live.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;

/**
 * Plays a live channel through the player and render view inherited from MediaPlayerLayout.
 * setLivePlay first calls release(), then checks network, user id and channel id in that order and
 * reports only the first failure through onVideoPlayErrorListener. If all pass, it prepares
 * asynchronously and starts the stream from the prepared callback, after the prepared listener has
 * run. Detaching from the window calls release(), and each gesture step goes to one of four
 * listeners together with the current portrait flag.
 */
public class PolyvLiveVideoView extends PolyvLiveVideoViewListenerEvent {
    public PolyvLiveVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static String liveUrl(String channelId) {
        return System.getProperty("polyv.live.base", "http://127.0.0.1:8080/live/") + channelId + ".m3u8";
    }

    /**
     * Opens the channel's live stream and plays it once prepared; the third argument is accepted only.
     */
    public void setLivePlay(String userId, String channelId, boolean option) {
        release();
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            playError(PolyvLivePlayErrorReason.ErrorType.NETWORK_DENIED, "no network");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            playError(PolyvLivePlayErrorReason.ErrorType.LIVE_UID_NOT_EQUAL, "empty user id");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            playError(PolyvLivePlayErrorReason.ErrorType.CHANNEL_NULL, "empty channel id");
            return;
        }
        newPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                mp.start();
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playError(PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR, "what " + what + ", extra " + extra);
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(liveUrl(channelId)));
            prepareAsync();
        } catch (Exception e) {
            release();
            playError(PolyvLivePlayErrorReason.ErrorType.START_ERROR, String.valueOf(e.getMessage()));
        }
    }

    private void playError(PolyvLivePlayErrorReason.ErrorType type, String msg) {
        if (onVideoPlayErrorListener != null) {
            onVideoPlayErrorListener.onVideoPlayError(new PolyvLivePlayErrorReason(type, msg));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenPreload(boolean open, int delaySeconds) {
    }

    public boolean getNeedGestureDetector() {
        return needGestureDetector;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    /** The hosting window's brightness, 0..100 (the system's while the window sets none). */
    public int getBrightness() {
        return windowBrightness((Activity) getContext());
    }

    public void setBrightness(int brightness) {
        setWindowBrightness((Activity) getContext(), brightness);
    }

    @Override
    protected void onGestureStep(boolean left, boolean up) {
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (left && up && onGestureLeftUpListener != null) {
            onGestureLeftUpListener.callback(true, portrait);
        } else if (left && !up && onGestureLeftDownListener != null) {
            onGestureLeftDownListener.callback(true, portrait);
        } else if (!left && up && onGestureRightUpListener != null) {
            onGestureRightUpListener.callback(true, portrait);
        } else if (!left && !up && onGestureRightDownListener != null) {
            onGestureRightDownListener.callback(true, portrait);
        }
    }
}
