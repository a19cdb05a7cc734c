// Stand-in for the Polyv VOD SDK's video view (a native player; not served by any registry here):
// it plays a video id's file with Android's MediaPlayer, from the finished download when there is
// one, else from the VOD base URL (see PolyvDownloaderManager). Ads, teasers, questions, subtitles
// and preloading of a next video are not part of the stand-in; their switches are accepted only.
// onVideoPlayError reasons: 1 no local file while one is required, 2 the source can't be opened.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.easefun.polyvsdk.PolyvDownloaderManager;

import java.io.File;

/**
 * Plays one video id at a time through MediaPlayerLayout's player and tracks its own state. setVid
 * calls release(), then uses the downloaded file when it exists (reporting buffering as 100) or
 * else the VOD URL, and prepares asynchronously with a start pending. Calling start() before the
 * video is prepared only sets that pending flag, and pause() clears it. The state numbers rank
 * PREPARED, PLAYING, PAUSED and COMPLETED above IDLE, PREPARING and ERROR, so the playback calls
 * act only from PREPARED onward. The first start after each setVid fires the preload-play
 * listener, and taps and gesture steps reach their listeners with a landscape flag.
 */
public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {
    private static final int ERROR_NO_LOCAL_FILE = 1;
    private static final int ERROR_SOURCE = 2;
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4,
            COMPLETED = 5, ERROR = -1;

    private int state = IDLE;
    private boolean startWhenPrepared;
    private boolean startedOnce;
    private int bufferPercent;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opens the video and plays it once prepared; with mustFromLocal only a finished download. */
    public void setVid(String vid, int bitrate, boolean mustFromLocal) {
        release();
        File local = PolyvDownloaderManager.localFile(vid);
        if (mustFromLocal && !local.exists()) {
            playError(ERROR_NO_LOCAL_FILE);
            return;
        }
        newPlayer();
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
            startWhenPrepared = true;
            state = PREPARING;
            prepareAsync();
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

    @Override
    public void release() {
        super.release();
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

    public void setMediaController(PolyvBaseMediaController controller) {
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    /** The window's brightness, 0..100 (the system's while the window sets none). */
    public int getBrightness(Activity activity) {
        return windowBrightness(activity);
    }

    public void setBrightness(Activity activity, int brightness) {
        setWindowBrightness(activity, brightness);
    }

    private boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onGestureTap() {
        if (onGestureClickListener != null) {
            onGestureClickListener.callback(true, isFullScreen());
        }
        performClick();
    }

    @Override
    protected void onGestureStep(boolean left, boolean up) {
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
}
