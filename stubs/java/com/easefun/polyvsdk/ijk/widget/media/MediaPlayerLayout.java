// Stand-in for the Polyv SDKs' players (native players; not served by any registry here): what the
// VOD and the live video view share, a MediaPlayer drawn on a SurfaceRenderView, the music stream's
// volume, the window's brightness and the drags that step them.
package com.easefun.polyvsdk.ijk.widget.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class MediaPlayerLayout extends FrameLayout {
    protected final SurfaceRenderView renderView;
    private SurfaceHolder surface;
    protected MediaPlayer player;
    protected boolean needGestureDetector;
    private final GestureDetector gestureDetector;
    private float scrolled;

    public MediaPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /** A new player whose video size the render view follows. */
    protected MediaPlayer newPlayer() {
        player = new MediaPlayer();
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                renderView.setVideoSize(width, height);
            }
        });
        return player;
    }

    /** Shows the player on the surface, if there is one yet, and prepares its source. */
    protected void prepareAsync() {
        if (surface != null) {
            player.setDisplay(surface);
        }
        player.prepareAsync();
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /** With true, drags on the left half change brightness, on the right half volume (and, in the VOD view, taps click). */
    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /** One of the IRenderView.AR_* rules (PolyvLivePlayerScreenSize's for the live view). */
    public void setAspectRatio(int aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    /** The window's brightness, 0..100 (the system's while the window sets none). */
    protected static int windowBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        return Math.round(b * 100);
    }

    protected static void setWindowBrightness(Activity activity, int brightness) {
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

    /** A tap while gestures are on. */
    protected void onGestureTap() {
    }

    /** One step of a drag up or down on the left or the right half. */
    protected abstract void onGestureStep(boolean left, boolean up);

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onGestureTap();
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
                onGestureStep(left, up);
            }
            return true;
        }
    }
}
