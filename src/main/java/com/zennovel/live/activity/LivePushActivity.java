/*
 * Hosts a live-streaming push screen: a two-page ViewPager (a danmaku fragment, then an empty
 * page) over an RTMP push view whose callbacks report errors, camera events and connection changes
 * through toasts and dialogs. onCreate reads the intent extras and builds the pager, then
 * configures the RTMP view, but capture itself starts only when the main-thread handler receives
 * START. START is posted by a PushEvent arriving over EventBus, by the error dialog's OK button
 * after one second, or by the retry button of the publish-failure dialog. onDestroy unregisters
 * from EventBus, drops all pending messages and tears down the view.
 */
package com.zennovel.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPDefinition;
import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPErrorReason;
import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPOrientation;
import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPView;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnCameraChangeListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnDisconnectionListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnErrorListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnLivingStartSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnOpenCameraSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPreparedListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPublishFailListener;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.LiveFragmentAdapter;
import com.zennovel.live.bean.event.PushEvent;
import com.zennovel.live.fragment.EmptyFragment;
import com.zennovel.live.fragment.LivePushDanmakuFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播推流界面
 * 
 */
public class LivePushActivity extends BaseActivity {
	private String TAG = "LivePushActivity";
	@BindView(R.id.player_buffering)
	ProgressBar playerBuffering;
	@BindView(R.id.iv_time)
	ImageView ivTime;
	@BindView(R.id.main_view_pager)
	ViewPager mViewPager;
	private Unbinder unbinder;
	PolyvRTMPView polyvRTMPView;
	/**
	 * Landscape is passed both to setConfiguration and to setRenderScreenSize, so capture and
	 * on-screen rendering use the same orientation.
	 */
	private final int mOrientation = PolyvRTMPOrientation.SCREEN_ORIENTATION_LANDSCAPE; // 横竖屏


	/**
	 * The definition passed to setConfiguration, together with mOrientation, when the view is
	 * configured.
	 */
	private final int mDefinition = PolyvRTMPDefinition.CHAO_QING; // 配置采集设置
	/**
	 * START is the only message that handleMessage acts on; every place that starts or retries
	 * capture posts it instead of calling capture directly.
	 */
	private static final int START = 1;
	private static final int TIME_COUNT = 2;
	/**
	 * Holds only the publish-failure dialog, so onDestroy can dismiss it if it is still showing;
	 * the error dialog is never stored here.
	 */
	private AlertDialog alertDialog = null;
	/**
	 * Bound to Looper.myLooper() during field initialisation, which runs on the thread creating
	 * the activity (the main thread), so capture() is always called on the UI thread.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START:
					// polyvRTMPView is assigned in initRTMPViewConfigAndStart; a START delivered
					// before that would otherwise hit a null view.
					if(polyvRTMPView!=null){
						polyvRTMPView.capture();
					}
					break;

			}
		}
	};

	@Override
	@Subscribe
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_live);
		unbinder = ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// Absent extras arrive as null and are passed on unchanged to the danmaku fragment.
		String channelId = getIntent().getStringExtra("channelId");
		String money = getIntent().getStringExtra("money");
		String roomId = getIntent().getStringExtra("roomId");
		// state falls back to -1 when the caller supplied no "state" extra.
		int state = getIntent().getIntExtra("state", -1);
		initPolyvRTMPView(state, channelId, money, roomId);
	}

	/**
	 * @param channelId 频道ID
	 * @param state     状态
	 * @param money     价格
	 */
	private void initPolyvRTMPView(int state, String channelId, String money, String roomId) {
		// Read from preferences; LoginActivity writes "nickName" after a successful login, so it
		// is null if no login has stored it.
		String nickName = PreferencesUtils.getString(this, "nickName");
		LiveFragmentAdapter mAdapter = new LiveFragmentAdapter(getSupportFragmentManager());
		// Page order matters: the danmaku fragment is page 0 and the empty page is page 1, so
		// swiping reveals the bare video view.
		mAdapter.addItem(LivePushDanmakuFragment.newInstance(state, nickName, channelId, money, roomId));
		mAdapter.addItem(EmptyFragment.newInstance());
		mViewPager.setAdapter(mAdapter);
		// Runs after the pager is attached; it only configures the view and registers listeners,
		// and no capture happens until a START message.
		initRTMPViewConfigAndStart();
	}

	/**
	 * Runs on the main thread; posting START rather than calling capture here routes the start
	 * through the same null-checked handler path the retry buttons use.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushEvent event) {
		//开始直播
		handler.sendEmptyMessage(START);
		Log.i(TAG, "开始直播==============>");
	}

	/**
	 * 配置-->地址-->开始
	 */
	private void initRTMPViewConfigAndStart() {
		// Looked up by id instead of through ButterKnife, so the binding class never sets or
		// clears this field.
		polyvRTMPView = (PolyvRTMPView) findViewById(R.id.polyv_rtmp_view);
		polyvRTMPView.setPlayerBufferingIndicator(playerBuffering);
		// 设置 直播准备播放时的监听器
		polyvRTMPView.setOnPreparedListener(new IPolyvRTMPOnPreparedListener() {
			@Override
			public void onPrepared() {

			}
		});
		// 设置 直播发生错误时的监听器
		polyvRTMPView.setOnErrorListener(new IPolyvRTMPOnErrorListener() {
			@Override
			public void onError(PolyvRTMPErrorReason errorReason) {
				// Starts empty so an error type not listed below still shows the dialog, just with
				// no message text.
				String message = "";
				switch (errorReason.getType()) {
					case PolyvRTMPErrorReason.NOT_CAMERA:
						message = "没有摄像头，请更换设备 (error coee 10001)";
						break;
					case PolyvRTMPErrorReason.NETWORK_DENIED:
						message = "请连接网络 (error code 10002)";
						break;
					case PolyvRTMPErrorReason.GET_NGB_PUSH_URL_EMPTY:
						message = "获取NGB推流地址为空，请重试 (error code 10003)";
						break;
					case PolyvRTMPErrorReason.CAMERA_NOT_SUPPORT:
						message = "摄相机不支持 (error code 10004)";
						break;
					case PolyvRTMPErrorReason.CAMERA_DISABLED:
						message = "摄相机被禁用 (error code 10005)";
						break;
					case PolyvRTMPErrorReason.CAMERA_OPEN_FAILED:
						message = "摄相机打开失败 (error code 10006)";
						break;
					case PolyvRTMPErrorReason.VIDEO_TYPE_ERROR:
						message = "视频类型错误 (error code 10007)";
						break;
					case PolyvRTMPErrorReason.AUDIO_TYPE_ERROR:
						message = "音频类型错误 (error code 10008)";
						break;
					case PolyvRTMPErrorReason.VIDEO_CONFIGURATION_ERROR:
						message = "视频编解码器配置错误 (error code 10009)";
						break;
					case PolyvRTMPErrorReason.AUDIO_CONFIGURATION_ERROR:
						message = "音频编解码器配置错误 (error code 10010)";
						break;
					case PolyvRTMPErrorReason.CAMERA_ERROR:
						message = "摄像机没有开启 (error code 10011)";
						break;
					case PolyvRTMPErrorReason.AUDIO_ERROR:
						message = "不能记录音频 (error code 10012)";
						break;
					case PolyvRTMPErrorReason.AUDIO_AEC_ERROR:
						message = "不支持音频aec (error code 10013)";
						break;
					case PolyvRTMPErrorReason.SDK_VERSION_ERROR:
						message = "Android sdk 版本低于18（Android 4.3.1）(error code 10014)";
						break;
					case PolyvRTMPErrorReason.NOT_LOGIN:
						message = "请先登录 (error code 10015)";
						break;
					case PolyvRTMPErrorReason.RELOGIN_FAIL:
						message = "请重新登陆 (error code 10016)";
						break;
				}
				// Pressing OK schedules START 1000 ms later, retrying capture after any listed
				// error; the dialog is not kept in alertDialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(LivePushActivity.this);
				builder.setTitle("错误");
				builder.setMessage(message);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						handler.sendEmptyMessageDelayed(START, 1000);
					}
				});
				builder.show();
				// Clears any pending TIME_COUNT message once an error has been reported.
				handler.removeMessages(TIME_COUNT);
			}
		});
		//  设置 打开摄像机成功的监听器
		polyvRTMPView.setOnOpenCameraSuccessListener(new IPolyvRTMPOnOpenCameraSuccessListener() {

			@Override
			public void onSuccess() {
				Toast.makeText(LivePushActivity.this, "打开摄像机成功", Toast.LENGTH_SHORT).show();
			}
		});
		// 设置 当切换摄像头时的监听器
		polyvRTMPView.setOnCameraChangeListener(new IPolyvRTMPOnCameraChangeListener() {

			@Override
			public void onChange() {
				Toast.makeText(LivePushActivity.this, "切换摄像机", Toast.LENGTH_SHORT).show();
			}
		});
		// 当推流开始成功时的监听器
		polyvRTMPView.setOnLivingStartSuccessListener(new IPolyvRTMPOnLivingStartSuccessListener() {
			@Override
			public void onSuccess() {
				Toast.makeText(LivePushActivity.this, "推流开始", Toast.LENGTH_SHORT).show();

			}
		});
		// 设置 当直播出现断开链接时的监听器
		polyvRTMPView.setOnDisconnectionListener(new IPolyvRTMPOnDisconnectionListener() {

			@Override
			public void onDisconnection() {
				// Cancelling START here stops a retry queued by an error dialog from restarting
				// capture after the connection has dropped.
				handler.removeMessages(START);
				handler.removeMessages(TIME_COUNT);
				Toast.makeText(LivePushActivity.this, "断开连接", Toast.LENGTH_SHORT).show();
			}
		});
		// 设置 当推流失败时的监听器
		polyvRTMPView.setOnPublishFailListener(new IPolyvRTMPOnPublishFailListener() {
			@Override
			public void onPublishFail() {
				// OK posts START immediately to retry the push; Cancel only closes the dialog and
				// leaves streaming stopped.
				AlertDialog.Builder builder = new AlertDialog.Builder(LivePushActivity.this);
				builder.setTitle("提示");
				builder.setMessage("推流失败，是否重试?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//开始直播
						handler.sendEmptyMessage(START);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The dialog returned by show() is kept so onDestroy can dismiss it; getButton is
				// only usable after show() because AlertDialog creates its buttons when it is
				// shown.
				alertDialog = builder.show();
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R
						.color.black));
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R
						.color.black));
			}
		});

		// 配置采集设置
		polyvRTMPView.setConfiguration(mDefinition, mOrientation);
		//配置横屏柔化效果
		polyvRTMPView.setRenderScreenSize(mOrientation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// A null token removes every pending message and callback, so a delayed START cannot call
		// capture on a destroyed view.
		handler.removeCallbacksAndMessages(null);
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		// Releases the push view; this follows removal of pending messages so nothing queued can
		// touch it afterwards.
		polyvRTMPView.destroy();
		unbinder.unbind();
		handler = null;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
