// Stand-in for the Polyv live SDK's video view (a native player; not served by any registry here):
// it plays a channel's live stream with Android's MediaPlayer from the address in system property
// "polyv.live.base" (default http://127.0.0.1:8080/live/) + channelId + ".m3u8". Ads and
// preloading are not part of the stand-in; their switches are accepted only.
package com.easefun.polyvsdk.live.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;

public class PolyvLiveVideoView extends PolyvLiveVideoViewListenerEvent {
    private final SurfaceRenderView renderView;
    private SurfaceHolder surface;
    private MediaPlayer player;
    private boolean needGestureDetector;
    private final GestureDetector gestureDetector;
    private float scrolled;

    public PolyvLiveVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new SurfaceRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new Gestures());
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
        player = new MediaPlayer();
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
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                renderView.setVideoSize(width, height);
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
            if (surface != null) {
                player.setDisplay(surface);
            }
            player.prepareAsync();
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

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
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

    /** With true, drags on the left half change brightness, on the right half volume. */
    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    public boolean getNeedGestureDetector() {
        return needGestureDetector;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    /** One of the PolyvLivePlayerScreenSize rules. */
    public void setAspectRatio(int aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    /** The hosting window's brightness, 0..100 (the system's while the window sets none). */
    public int getBrightness() {
        float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        return Math.round(b * 100);
    }

    public void setBrightness(int brightness) {
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }

    /** The music stream's volume, 0..100. */
    public int getVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(100, volume)) * max / 100, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolled = 0;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /** Each drag of a twentieth of the view's height up or down is one step. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || Math.abs(distanceY) < Math.abs(distanceX)) {
                return false;
            }
            float step = Math.max(1, getHeight() / 20f);
            scrolled += distanceY;
            boolean left = e1.getX() < getWidth() / 2f;
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            while (Math.abs(scrolled) >= step) {
                boolean up = scrolled > 0;
                scrolled -= up ? step : -step;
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
            return true;
        }
    }
}
