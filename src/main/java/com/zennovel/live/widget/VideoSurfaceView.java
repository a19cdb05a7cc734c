/*
 * Plays a video source on this SurfaceView and reports playback to an IMediaPlayer. init only
 * stores the path. The MediaPlayer is built and prepared asynchronously when the surface is
 * created, and it is started in onPrepared, where the duration is passed on and a Timer begins
 * reporting the position every second. It is released when the surface is destroyed. init and
 * setIMediaPlayer must be called before the surface exists, because the player callbacks call
 * iMedia without a null check.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zennovel.live.inter.IMediaPlayer;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private String TAG = "VideoSurfaceView";

    private MediaPlayer mPlayer = null;
    private String mPath;
    private Timer mTimer;
    private IMediaPlayer iMedia;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setIMediaPlayer(IMediaPlayer player) {
        iMedia = player;
    }

    public void init(String path) {
        Log.i(TAG, "path------>" + path);
        mPath = path;
    }

    /**
     * Any exception during setup, such as one from setDataSource, is caught and reported through
     * iMedia.error. prepareAsync returns at once, and onPrepared or onError follows later.
     */
    public void initMediaPlayer(String path) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setDisplay(getHolder());
            mPlayer.setLooping(false);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);// 当MediaPlayer调用prepare()方法后会执行该回调函数
            mPlayer.setOnSeekCompleteListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.prepareAsync();//异步准备,prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if (iMedia != null) {
                iMedia.error();
            }
        }
    }

    private void startTimer() {
        // The null check keeps a second start from creating another timer; the task runs on the
        // Timer thread.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    iMedia.progress(getCurrentPosition());
                }
            }, 0, 1000);
        }
    }

    public int getCurrentPosition() {
        // Locked on this, like the release in surfaceDestroyed, so the timer thread either reads a
        // live player or gets -1 after release.
        synchronized (this) {
            return mPlayer != null ? mPlayer.getCurrentPosition() : -1;
        }
    }

    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            // Clearing the field lets startTimer build a new Timer later, since a cancelled Timer
            // cannot be scheduled again.
            mTimer = null;
        }
    }

    /**
     * Divides and rounds the quotient to two decimals through DecimalFormat text, so 1 and 3 give
     * 0.33.
     */
    private double getBigDecimal(double a, double b) {
        double div = a / b;
        DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数
        String db = df.format(div);
        return Double.parseDouble(db);
    }

    // 暂停
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            stopTimer(); // 暂停--停止计时器
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated----->");
        initMediaPlayer(mPath);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged----->");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (iMedia != null) {
            stopTimer();
        }
        synchronized (this) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        System.out.println("onError---------->error");
        iMedia.error();
        // Returning false makes MediaPlayer call onCompletion next, so the listener receives stop
        // after error.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        iMedia.stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends; the timer's first tick runs at once and
        // reports the position from the player just started.
        mp.start();
        startTimer(); // 计时器
        iMedia.start(getDuration());
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        System.out.println("onSeekComplete------------->");
    }

}
