// Stand-in for the Polyv VOD SDK's video view (a native player; not served by any registry here):
// it plays a video id's file with Android's MediaPlayer, from the finished download when there is
// one, else from the VOD base URL (see PolyvDownloaderManager). Ads, teasers, questions, subtitles
// and preloading of a next video are not part of the stand-in; their switches are accepted only.
// onVideoPlayError reasons: 1 no local file while one is required, 2 the source can't be opened.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;

import java.io.File;

public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {
    private static final int ERROR_NO_LOCAL_FILE = 1;
    private static final int ERROR_SOURCE = 2;
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4,
            COMPLETED = 5, ERROR = -1;

    private final SurfaceRenderView renderView;
    private SurfaceHolder surface;
    private MediaPlayer player;
    private int state = IDLE;
    private boolean startWhenPrepared;
    private boolean startedOnce;
    private int bufferPercent;
    private boolean needGestureDetector;
    private final GestureDetector gestureDetector;
    private float scrolled;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /** Opens the video and plays it once prepared; with mustFromLocal only a finished download. */
    public void setVid(String vid, int bitrate, boolean mustFromLocal) {
        release();
        File local = PolyvDownloaderManager.localFile(vid);
        if (mustFromLocal && !local.exists()) {
            playError(ERROR_NO_LOCAL_FILE);
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PREPARED;
                renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                renderView.setVideoSize(width, height);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = ERROR;
                if (onErrorListener != null) {
                    onErrorListener.onError();
                }
                return true;
            }
        });
        try {
            if (local.exists()) {
                player.setDataSource(local.getPath());
                bufferPercent = 100;
            } else {
                player.setDataSource(getContext(), Uri.parse(PolyvDownloaderManager.vodUrl(vid)));
            }
            if (surface != null) {
                player.setDisplay(surface);
            }
            startWhenPrepared = true;
            state = PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            release();
            playError(ERROR_SOURCE);
        }
    }

    private void playError(int reason) {
        state = ERROR;
        if (onVideoPlayErrorListener != null) {
            onVideoPlayErrorListener.onVideoPlayError(reason);
        }
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        state = IDLE;
        startWhenPrepared = false;
        startedOnce = false;
        bufferPercent = 0;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = PLAYING;
            if (!startedOnce) {
                startedOnce = true;
                if (onPreloadPlayListener != null) {
                    onPreloadPlayListener.onPlay();
                }
            }
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /** The length in ms, 0 until the video is prepared. */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? bufferPercent : 0;
    }

    public boolean isCompletedState() {
        return state == COMPLETED;
    }

    public boolean isInPlaybackState() {
        return player != null && state >= PREPARED;
    }

    public boolean canStart() {
        return isInPlaybackState();
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int delaySeconds) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    /** With true, drags on the left half change brightness, on the right half volume; taps click. */
    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /** One of the IRenderView.AR_* rules. */
    public void setAspectRatio(int aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    /** The window's brightness, 0..100 (the system's while the window sets none). */
    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        return Math.round(b * 100);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(params);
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

    private boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onGestureClickListener != null) {
                onGestureClickListener.callback(true, isFullScreen());
            }
            performClick();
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
            while (Math.abs(scrolled) >= step) {
                boolean up = scrolled > 0;
                scrolled -= up ? step : -step;
                if (left && up && onGestureLeftUpListener != null) {
                    onGestureLeftUpListener.callback(true, isFullScreen());
                } else if (left && !up && onGestureLeftDownListener != null) {
                    onGestureLeftDownListener.callback(true, isFullScreen());
                } else if (!left && up && onGestureRightUpListener != null) {
                    onGestureRightUpListener.callback(true, isFullScreen());
                } else if (!left && !up && onGestureRightDownListener != null) {
                    onGestureRightDownListener.callback(true, isFullScreen());
                }
            }
            return true;
        }
    }
}
