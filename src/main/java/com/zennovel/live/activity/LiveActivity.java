/*
 * Plays a live channel in a video view above a two-page pager, and changes brightness and volume
 * when the view reports swipe gestures. onCreate binds the views, reads ids and display values
 * from the launching Intent, and then calls initView. initView fills the pager with a
 * LiveDanmakuFragment built from those values followed by an EmptyFragment. It registers listeners
 * that show toasts for readiness, buffering and playback errors, and it starts live play only
 * after every listener is attached. onDestroy releases the player, unbinds the views and abandons
 * audio focus. onActivityResult reports a missing write-settings permission in a dialog.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.easefun.polyvsdk.live.video.PolyvLivePlayErrorReason;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListener;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.adapter.LiveFragmentAdapter;
import com.zennovel.live.adapter.LiveMessageAdapter;
import com.zennovel.live.fragment.EmptyFragment;
import com.zennovel.live.fragment.LiveDanmakuFragment;
import com.zennovel.live.permission.PolyvPermission;

/**
 * LiveActivity
 */
public class LiveActivity extends BaseFragmentActivity {
    /**
     * Log tag used by the four gesture callbacks.
     */
    private String TAG = "LiveActivity";
    /**
     * Request code that onActivityResult compares against before it checks the write-settings
     * permission.
     */
    private static final int SETTING = 1;
    LiveMessageAdapter mAdapter ;
    @BindView(R.id.polyv_live_video_view)
    PolyvLiveVideoView videoView;
    @BindView(R.id.main_view_pager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    /**
     * Each of these is filled from a string extra of the launching Intent. An absent extra leaves
     * null, which is passed on unchanged to the fragment or the player.
     */
    private String uId, cId, roomId, title, money, time, anchorName, anchorImage;
    /**
     * Both default to -1 when the Intent lacks the extra, and are forwarded as they are to the
     * fragment.
     */
    private int state, subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Binding must follow setContentView so the annotated views exist. The returned Unbinder
        // is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        uId = getIntent().getStringExtra("uid");
        cId = getIntent().getStringExtra("cid");
        money = getIntent().getStringExtra("money");
        roomId = getIntent().getStringExtra("roomId");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        anchorName = getIntent().getStringExtra("anchorName");
        anchorImage = getIntent().getStringExtra("anchorImage");
        state = getIntent().getIntExtra("state", -1);
        subscribe = getIntent().getIntExtra("subscribe", -1);
        // Runs last because it reads every field set above.
        initView();
    }

    /**
     * InlinedApi is suppressed because Settings.System.canWrite is reached only when
     * PolyvPermission.canMakeSmores() returns true.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTING) {
            if (PolyvPermission.canMakeSmores()) {
                if (!Settings.System.canWrite(this)) {
                    // The dialog only reports the denial. Its OK button has no listener and simply
                    // dismisses it.
                    new AlertDialog.Builder(this).setTitle("showPermissionInternet").setMessage(Settings.ACTION_MANAGE_WRITE_SETTINGS + " not granted")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        }
    }

    private void initView() {
        // This local adapter hides the field of the same name. Pages appear in addItem order, so
        // index 0 is the danmaku fragment and index 1 is the empty one.
        LiveFragmentAdapter mAdapter = new LiveFragmentAdapter(getSupportFragmentManager());
        // The arguments must match newInstance's parameter order: image, channel id, room id,
        // money, title, time, anchor name, state, subscribe. uId is not passed.
        Fragment fragment = LiveDanmakuFragment.newInstance(anchorImage,cId, roomId, money, title, time, anchorName, state, subscribe);
        mAdapter.addItem(fragment);
        Fragment fragment_1 = EmptyFragment.newInstance();
        mAdapter.addItem(fragment_1);
        mViewPager.setAdapter(mAdapter);

        // 是否开启加载广告
        videoView.setOpenAd(true);

        // 是否开启视频预加载功能
        videoView.setOpenPreload(true, 2);
        // 是否需要手势操作（音量、亮度调节）
        videoView.setNeedGestureDetector(true);
        videoView.setOnPreparedListener(new PolyvLiveVideoViewListener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Toast.makeText(LiveActivity.this, "准备完毕，可以播放", Toast.LENGTH_SHORT).show();
            }
        });
        // 直播卡顿 开始缓冲与结束缓冲的监听
        videoView.setOnInfoListener(new PolyvLiveVideoViewListener.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Only buffering start and end show a toast. Every other info code is ignored.
                switch (what) {
                    // 开始缓冲
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Toast.makeText(LiveActivity.this, "开始缓冲", Toast.LENGTH_SHORT).show();
                        break;
                    // 结束缓冲
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Toast.makeText(LiveActivity.this, "结束缓冲", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // 设置播放失败的监听
        videoView.setOnVideoPlayErrorListener(new PolyvLiveVideoViewListener.OnVideoPlayErrorListener() {
            @Override
            public void onVideoPlayError(@NonNull PolyvLivePlayErrorReason errorReason) {
                // Error types not listed here show nothing. Each listed case appends its type's
                // getCode(). RESTRICT_ERROR shows the reason's own getErrorMsg() text instead of a
                // fixed message.
                switch (errorReason.getType()) {
                    case NETWORK_DENIED:
                        Toast.makeText(LiveActivity.this, "无法连接网络，请连接网络后播放", Toast.LENGTH_SHORT).show();
                        break;
                    case START_ERROR:
                        Toast.makeText(LiveActivity.this, "播放错误，请重新播放(error code " + PolyvLivePlayErrorReason.ErrorType.START_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case CHANNEL_NULL:
                        Toast.makeText(LiveActivity.this, "频道信息获取失败，请重新播放(error code " + PolyvLivePlayErrorReason.ErrorType.CHANNEL_NULL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_UID_NOT_EQUAL:
                        Toast.makeText(LiveActivity.this, "用户id错误，请重新设置(error code" + PolyvLivePlayErrorReason.ErrorType.LIVE_UID_NOT_EQUAL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_CID_NOT_EQUAL:
                        Toast.makeText(LiveActivity.this, "频道号错误，请重新设置(error code " + PolyvLivePlayErrorReason.ErrorType.LIVE_CID_NOT_EQUAL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_PLAY_ERROR:
                        Toast.makeText(LiveActivity.this, "播放错误，请稍后重试(error code " + PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case RESTRICT_NULL:
                        Toast.makeText(LiveActivity.this, "限制信息错误，请稍后重试(error code " + PolyvLivePlayErrorReason.ErrorType.RESTRICT_NULL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case RESTRICT_ERROR:
                        Toast.makeText(LiveActivity.this, errorReason.getErrorMsg() + "(error code " + PolyvLivePlayErrorReason.ErrorType.RESTRICT_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // 左边屏幕上向上滑动，提高亮度
        videoView.setOnGestureLeftUpListener(new PolyvLiveVideoViewListener.OnGestureLeftUpListener() {
            @Override
            public void callback(boolean left, boolean isInPortrait) {
                // Logs the brightness before it changes.
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", left, isInPortrait, videoView.getBrightness()));
                // Each callback raises brightness by 5, capped at 100. For example, 97 + 5 = 102,
                // which is clamped to 100.
                int b = videoView.getBrightness() + 5;
                if (b > 100) {
                    b = 100;
                }
                videoView.setBrightness(b);
            }
        });
        videoView.setOnGestureLeftDownListener(new PolyvLiveVideoViewListener.OnGestureLeftDownListener() {
            @Override
            public void callback(boolean left, boolean isInPortrait) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", left, isInPortrait, videoView.getBrightness()));
                // Each callback lowers brightness by 5, floored at 0. For example, 3 - 5 = -2,
                // which becomes 0.
                int b = videoView.getBrightness() - 5;
                if (b < 0) {
                    b = 0;
                }
                videoView.setBrightness(b);
            }
        });
        videoView.setOnGestureRightUpListener(new PolyvLiveVideoViewListener.OnGestureRightUpListener() {
            @Override
            public void callback(boolean right, boolean isInPortrait) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", right, isInPortrait, videoView.getVolume()));
                // Volume moves in steps of 10, twice the brightness step, capped at 100. For
                // example, 95 + 10 = 105, which becomes 100.
                int v = videoView.getVolume() + 10;
                if (v > 100) {
                    v = 100;
                }
                videoView.setVolume(v);
            }
        });
        videoView.setOnGestureRightDownListener(new PolyvLiveVideoViewListener.OnGestureRightDownListener() {
            @Override
            public void callback(boolean right, boolean isInPortrait) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", right, isInPortrait, videoView.getVolume()));
                // Floored at 0. For example, 4 - 10 = -6, which becomes 0.
                int v = videoView.getVolume() - 10;
                if (v < 0) {
                    v = 0;
                }
                videoView.setVolume(v);
            }
        });
        // Called only after every listener above is registered, so any callback this call triggers
        // finds its handler in place.
        videoView.setLivePlay(uId, cId, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must come before unbind, because unbind sets videoView to null and calling release
        // afterwards would throw a NullPointerException.
        videoView.release();
        unbinder.unbind();
        // Abandons audio focus with a null listener when the screen is destroyed.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    @Override
    protected void onPause() {
        // Only delegates to the superclass. The video view is neither paused nor resumed in these
        // two overrides.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
