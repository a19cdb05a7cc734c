/*
 * Runs a custom control bar for a Polyv video view: a play/pause icon, a seek bar, and labels for
 * the current and total time. setMediaPlayer has to come before preparedView, which reads the
 * duration, uses it in milliseconds as the seek bar maximum and starts a one-second Timer. The
 * timer thread only posts what=0 messages, and the Handler, on the constructing thread's looper,
 * moves the bar and the time label. Dragging sets status_dragging so those ticks leave the bar
 * alone, and releasing the thumb seeks to the matching time. stop cancels the timer and releases
 * the video view.
 */
package com.zennovel.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.zennovel.live.R;
import com.zennovel.live.utils.PolyvScreenUtils;
import com.zennovel.live.utils.PolyvTimeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义videoview的控制器
 */
public class MediaPlayerController extends PolyvBaseMediaController implements View.OnClickListener {
    private Context mContext;
    private TextView tvCurrentTime;
    private TextView tvMaxTime;
    private AppCompatSeekBar sbBar;
    /**
     * Delay in milliseconds before a HIDE message fires after the user drags the seek bar.
     */
    private static final int longTime = 5000;
    private View mRootView;
    private Timer mTimer;
    private PolyvVideoView mVideoView;
    private Activity videoActivity;
    private ImageView ivImage;
    /**
     * Starts true; hide flips it to false once, and showProgress does nothing while it is false.
     */
    private boolean isShowing = true;
    /**
     * HIDE and SHOW_PROGRESS are Handler message codes kept distinct from 0, which marks timer
     * ticks.
     */
    private static final int HIDE = 12;
    /**
     * True between a user-driven progress change and onStopTrackingTouch; while set, neither timer
     * ticks nor showProgress overwrite the bar position or the time label.
     */
    private boolean status_dragging = false;
    private static final int SHOW_PROGRESS = 13;

    public MediaPlayerController(Context context) {
        this(context, null);
    }

    public MediaPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The context must be an Activity or this cast throws; changeToPortrait later uses it to
        // change orientation.
        videoActivity = (Activity) mContext;
        // Inflating with this as root attaches the layout as a child, so the findViewById calls in
        // initView search it.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.controller_media_player, this);
        initView();
    }

    private void initView() {
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        tvMaxTime = (TextView) findViewById(R.id.tv_max_time);
        sbBar = (AppCompatSeekBar) findViewById(R.id.sb_bar);
        ivImage = (ImageView) findViewById(R.id.iv_play);
        sbBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Toggles playback and swaps the icon to show the next action: pausing shows the play
        // icon, starting shows the pause icon. Does nothing until setMediaPlayer has supplied a
        // view.
        ivImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        ivImage.setImageResource(R.drawable.polyv_btn_play_port);
                    } else {
                        mVideoView.start();
                        ivImage.setImageResource(R.drawable.polyv_btn_pause_port);
                    }
                }
            }
        });
    }
    /**
     * Lets outside code set the play icon, such as when playback state changes without a tap on
     * this button.
     */
    public void changeIvResource(int id){
        ivImage.setImageResource(id);
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        // The player must be a PolyvVideoView or this cast throws.
        mVideoView = (PolyvVideoView) player;
    }

    @Override
    public void show(int timeout) {
    }

    /**
     * Pending ticks are dropped first, then the timer is cancelled, then the video view is
     * released and nulled; the tick handling checks for that null before touching it.
     */
    public void stop() {
        handler.removeMessages(0);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mVideoView) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    /**
     * Replaces any pending HIDE with a new one after delayedTime ms; a negative value only
     * cancels.
     */
    private void resetHideTime(int delayedTime) {
        handler.removeMessages(HIDE);
        if (delayedTime >= 0) {
            Message msg = handler.obtainMessage(HIDE);
            handler.sendMessageDelayed(msg, delayedTime);
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts to the Handler instead of touching views
     * directly.
     */
    private class TimerTaskTiming extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Call after setMediaPlayer and once the video is prepared, since it reads getDuration. The
     * null check keeps repeated calls from starting a second timer. The first tick fires at once,
     * then every 1000 ms.
     */
    public void preparedView() {
        int totalTime = mVideoView.getDuration();
        sbBar.setMax(totalTime);
        tvMaxTime.setText(PolyvTimeUtils.generateTime(totalTime));
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTaskTiming(), 0, 1000);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * Only stops pending HIDE and SHOW_PROGRESS messages and marks the bar hidden; no view
     * visibility is changed.
     */
    @Override
    public void hide() {
        if (isShowing) {
            handler.removeMessages(HIDE);
            handler.removeMessages(SHOW_PROGRESS);
            isShowing = !isShowing;
        }
    }

    private void showProgress() {
        if (isShowing && mVideoView != null) {
            int position = mVideoView.getCurrentPosition();
            // Drops the sub-second part of the duration: 65432 becomes 65000.
            int duration = mVideoView.getDuration() / 1000 * 1000;
            if (mVideoView.isCompletedState() || position > duration) {
                position = duration;
            }
            int percent = mVideoView.getBufferPercentage();
            if (!status_dragging) {
                tvCurrentTime.setText(PolyvTimeUtils.generateTime(position));
                if (duration > 0) {
                    // Per-mille progress in long arithmetic so 1000 * position cannot overflow
                    // int: position 32500 of 65000 gives 500.
                    long pos = 1000L * position / duration;
                    sbBar.setProgress((int) pos);
                } else {
                    sbBar.setProgress(0);
                }
            }
            // Maps the 0–100 buffer percentage onto the same 0–1000 scale: 40 becomes 400.
            sbBar.setSecondaryProgress(percent * 1000 / 100);
            if (mVideoView.isPlaying()) {
            }
            // Schedules the next update at the next whole second of playback: at position 32500
            // the delay is 500 ms.
            handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 1000 - (position % 1000));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    showProgress();
                    break;
                case 0:
                    // what=0 comes from TimerTaskTiming; it is skipped after stop() or while dragging.
                    if (mVideoView == null || status_dragging) break;
                    // Progress is set in milliseconds, matching the maximum that preparedView sets
                    // to the duration.
                    sbBar.setProgress(mVideoView.getCurrentPosition());
                    tvCurrentTime.setText(PolyvTimeUtils.generateTime(mVideoView.getCurrentPosition()));
                    break;
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled here; progress set in code from the Handler passes
            // through untouched.
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.sb_bar:
                        resetHideTime(longTime);
                        status_dragging = true;
                        if (null != mVideoView) {
                            // Shows the time the thumb points at as duration * progress / max,
                            // widened to long to avoid overflow: duration 60000 with progress
                            // 30000 of max 60000 gives 30000 ms.
                            tvCurrentTime.setText(PolyvTimeUtils.generateTime((int) ((long) mVideoView.getDuration() * progress / seekBar.getMax())));
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks the bar selected while the thumb is held; onStopTrackingTouch clears it.
            if (!seekBar.isSelected()) {
                seekBar.setSelected(true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.isSelected()) {
                seekBar.setSelected(false);
            }
            switch (seekBar.getId()) {
                case R.id.sb_bar:
                    if (null != mVideoView) {
                        // Seeks with the same proportional formula as the preview time, then
                        // restarts playback if the video had already completed.
                        mVideoView.seekTo((int) ((long) mVideoView.getDuration() * seekBar.getProgress() / seekBar.getMax()));
                        if (mVideoView.isCompletedState()) {
                            mVideoView.start();
                        }
                    }
                    // Clearing the flag lets timer ticks update the bar again.
                    status_dragging = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the Activity taken from the constructor's context.
     */
    public void changeToPortrait(){
        PolyvScreenUtils.setPortrait(videoActivity);
    }

    @Override
    public void onClick(View v) {
    }
}
