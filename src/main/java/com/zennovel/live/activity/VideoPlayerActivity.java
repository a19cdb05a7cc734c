/*
 * Shows one episode's video in a PolyvVideoView and builds the screen around it: episode details
 * and comments, a gift picker with an animated "sent" banner, sharing, a download request and a
 * full-screen toggle. onCreate reads the episode keys from the Intent and plays a stored local
 * copy if the database has one. It then starts the detail and gift-list requests, whose replies
 * all arrive in mStringCallback and branch on the request id. A Handler on the main thread
 * receives delayed message codes from worker threads and drives the gift banner. Playback state
 * lives in isPlaying and isFirstPlay, which play, pause, restart, onResume and the share dialog
 * all read or change, and each play, pause, restart and onDestroy sends a play record when the
 * user is logged in.
 */
package com.zennovel.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.ImageUtils;
import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.MediaBean;
import com.zennovel.live.bean.MediaInfo;
import com.zennovel.live.bean.ResultForGift;
import com.zennovel.live.bean.ResultForSendGift;
import com.zennovel.live.bean.event.AddPlayNumEvent;
import com.zennovel.live.bean.event.DownInfoEvent;
import com.zennovel.live.bean.event.PlayerEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.bean.event.RefreshEvent;
import com.zennovel.live.constants.Constants;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.fragment.VideoPlayerFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.system.service.MusicPlayerService;
import com.zennovel.live.system.service.QueueService;
import com.zennovel.live.utils.NetIsConnet;
import com.zennovel.live.utils.PolyvErrorMessageUtils;
import com.zennovel.live.widget.MediaPlayerController;
import com.zennovel.live.widget.pickerview.GiftPickerViewMain;
import com.zennovel.live.widget.pickerview.ShareViewMain;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSGiftAlertDialog;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerActivity extends BaseActivity {

	@BindView(R.id.rf_content)
	RelativeLayout rfContent;
	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.bt_play_start)
	Button btPlayStart;
	@BindView(R.id.iv_back)
	ImageButton mBackView;
	@BindView(R.id.iv_send_gift)
	ImageView mIvSendGift;
	@BindView(R.id.tv_number)
	TextView mTvNumber;
	@BindView(R.id.ib_big_screen)
	ImageButton ibBigScreen;
	@BindView(R.id.iv_gift_select)
	FloatingActionButton ivGiftSelect;
	@BindView(R.id.ll_rank)
	LinearLayout llRank;
	@BindView(R.id.ll_gift)
	LinearLayout llGift;
	@BindView(R.id.ll_album_list)
	LinearLayout llAlbumList;
	@BindView(R.id.ll_label)
	LinearLayout llPlayerLabel;
	@BindView(R.id.ib_down)
	ImageButton ibDown;
	@BindView(R.id.ib_share)
	ImageButton ibShare;
	@BindView(R.id.ib_send_gift_ok)
	LinearLayout mIbSendGiftOk;
	private Unbinder unbinder;
	private String TAG = "VideoPlayerActivity";
	/**
	 * Request ids passed to OkHttpUtils and handed back to mStringCallback, which picks its branch
	 * by them. They are a separate numbering from the mHandler message codes 0, 1 and 2, even
	 * though the values overlap.
	 */
	private int GET_COMMENT = 2;
	private int GET_GIFT = 3;
	private int SEND_GIFT = 1;
	private int ADD_RECORD = 0;
	/**
	 * isPlaying is set by play and restart and cleared by pause; onResume and the share dialog
	 * read it. isFirstPlay is cleared by play or by the first tap on the video view.
	 */
	private boolean isPlaying = false;
	private boolean isFirstPlay = true;
	/**
	 * Flipped at the very start of changeUI, so every branch there tests the new value, not the
	 * one before the tap.
	 */
	private boolean isFullScreen = false;
	private String url;
	private GiftPickerViewMain giftPickerView;
	private ShareViewMain shareViewMain;
	private String aId;
	private String albumId;
	/**
	 * Starts as the "vid" extra and is replaced by the first vid from the detail reply; the
	 * download button sends whichever value it holds at that moment.
	 */
	private String sourcePath;
	private VideoPlayerFragment mFragment;
	private Gson mGson;
	/**
	 * Stays null until the gift list reply has code 200 and a non-null response, so the picker can
	 * be opened before it is filled.
	 */
	private List<ResultForGift.ResponseBean> mList;
	/**
	 * Set only from the detail reply; the tap and play-button branches check it for null before
	 * using its first entry.
	 */
	private MediaInfo mInfo;
	/**
	 * mBitmap is the picture of the gift just sent and is cleared by Handler code 0; bitmap
	 * further down is the episode thumbnail used for sharing.
	 */
	private Bitmap mBitmap;
	private SourceDbHelper mSourceDbHelper;

	private String episodeNumber;
	private String episodeName;
	private String imagePath;
	private String albumName;

	private Bitmap bitmap;
	/**
	 * Portrait size of rfContent, read from its layout params in initView and written back
	 * whenever changeUI leaves full screen.
	 */
	private int width;
	private int height;

	/**
	 * Read once in onCreate, so a change of network while the screen is open does not affect the
	 * automatic playback decision.
	 */
	private int netWorkState;
	/**
	 * Gift count chosen in the picker, stored by requestForSendGift and shown by sendGiftOk as "X"
	 * plus the count.
	 */
	private String number;
	@BindView(R.id.polyv_video_view)
	PolyvVideoView mVideoView;
	// controller
	@BindView(R.id.media_player_controller)
	MediaPlayerController mController;
	/**
	 * Stays -1 when the Intent has no "position" extra, and then no AddPlayNumEvent is posted.
	 */
	private int position;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onMultiWindowModeChanged(false);
		onPictureInPictureModeChanged(false);


		setContentView(R.layout.activity_video_player);
		unbinder = ButterKnife.bind(this);
		// Posts a PAUSE PlayerEvent on EventBus and saves the same state under "state" in
		// preferences before any video is loaded.
		EventBus.getDefault().post(new PlayerEvent(PlayerStateEvent.PAUSE,0));
		PreferencesUtils.putInt(this,"state",PlayerStateEvent.PAUSE);

		aId = getIntent().getStringExtra("aId");
		albumId = getIntent().getStringExtra("albumId");
		episodeName = getIntent().getStringExtra("episodeName");
		episodeNumber = getIntent().getStringExtra("episodeNumber");
		albumName = getIntent().getStringExtra("albumName");
		sourcePath = getIntent().getStringExtra("vid");
		imagePath = getIntent().getStringExtra("imagePath");
		// Apart from position, each extra is a String and is null when the caller did not supply
		// it.
		position = getIntent().getIntExtra("position",-1);
		// The share thumbnail is fetched only when the network is up and imagePath is non-empty;
		// otherwise bitmap stays null and sharing falls back to the bundled share_image.
		if (NetIsConnet.getInstance().isNetworkAvailable(this)) {
			if (imagePath != null && !imagePath.equals("")) {
				getBitmap();
			}
		}

		url = PreferencesUtils.getString(this, "videoPlayingUrl");
		mSourceDbHelper = new SourceDbHelper(this);
		// A row for this album and episode means a downloaded copy exists, and its stored source
		// is played at once from local storage. The detail reply can start playback again later,
		// because play() releases the view before setting a new vid.
		List<Map<String, String>> maps = mSourceDbHelper.selectItemByAlbumIdAndAId(albumId, aId);
		if (maps.size() > 0) {
			//如果已经下载了
			play(maps.get(0).get(SourceDbHelper.COLUMN_SOURCE), PolyvBitRate.ziDong.getNum(), true);
		}
		netWorkState = Constants.getNetWorkStatus(this);
		initView();
		// Both requests run asynchronously, and their replies may reach mStringCallback in either
		// order.
		requestForComment(aId);
		requestForGift();
		//当视频界面显示时，后台音乐将会自动停止
		Intent intent = new Intent(VideoPlayerActivity.this, MusicPlayerService.class);
		// Stopping MusicPlayerService here ends any background audio before the video starts.
		stopService(intent);
	}

	private void getBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and appends a resize query for a 60 by 60 image, with a
				// 3000 ms read timeout. Until it finishes, or if it fails, bitmap stays null and
				// initShareView uses the bundled image.
				bitmap = ImageUtils.getBitmapFromUrl(imagePath.concat("?x-oss-process=image/resize,h_60,w_60"), 3000);
			}
		}).start();
	}

	/**
	 * Built with the Callback constructor while the activity is being created, so it runs on the
	 * main thread. The worker threads in onResponse and sendGiftOk post to it so that the banner
	 * views are touched only on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// ButterKnife's unbind in onDestroy sets bound views to null, so a delayed message
			// that arrives after the screen is gone is ignored.
			if (mIbSendGiftOk == null) {
				return false;
			}
			switch (msg.what) {
				case 0:
					mIbSendGiftOk.setVisibility(View.GONE);
					mBitmap = null;
					number = null;
					break;
				case 1:
					// Picks up where the first slide ended, at x 0.4 and y 0.5, and moves x on to
					// 0.6 over 500 ms while y stays at 0.5.
					TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
					animation1.setDuration(500);
					mIbSendGiftOk.startAnimation(animation1);
					break;
				case 2:
					sendGiftOk();
					break;

			}
			return false;
		}
	});

	private StringCallback mStringCallback = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showShortToast(VideoPlayerActivity.this, "网络错误");
			if (id == GET_COMMENT) {
				mFragment = VideoPlayerFragment.newInstance(null, aId, albumName, albumId);
				mFragment.setOnShareToLisenser(new VideoPlayerFragment.OnShareToLisenser() {
					@Override
					public void click() {
						initShareView(albumName, albumId, aId);
					}
				});
				// commitAllowingStateLoss lets the transaction go through even if the reply
				// arrives after the activity has saved its state, where commit would throw
				// IllegalStateException.
				getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment, "videoPlayer").commitAllowingStateLoss();
			}
		}

		@Override
		public void onResponse(String response, int id) {
			Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
			mGson = new Gson();
			if (id == GET_GIFT) {
				ResultForGift gift = mGson.fromJson(response.toString(), ResultForGift.class);
				// The code arrives as a string and is parsed with Integer.parseInt, so a
				// non-numeric code throws NumberFormatException. The same holds in the send-gift
				// and play-record branches.
				if (Integer.parseInt(gift.getCode()) == 200) {
					if (gift.getResponse() != null) {
						mList = gift.getResponse();
					}
				}
			} else if (id == GET_COMMENT) {
				Log.e("m5","onResponse: "+response.toString());
				MediaBean detail = mGson.fromJson(response.toString(), MediaBean.class);
				// getAudioUrl holds a JSON string, which is parsed a second time into MediaInfo.
				// Only the first entry of its data list is played or downloaded.
				if (detail.getCode() == 200 && detail.getResponse().getAudioUrl() != null) {
					Gson gson = new Gson();
					mInfo = gson.fromJson(detail.getResponse().getAudioUrl(), MediaInfo.class);
					if(mInfo.getData()!=null && mInfo.getData().size()>0){
						sourcePath = mInfo.getData().get(0).getVid();
						//判断本地是否已有该视频
						boolean isMustFromLocal = mSourceDbHelper.selectExistByVid(mInfo.getData().get(0).getVid());

						if(isMustFromLocal) {
							//播放本地数据
							play(mInfo.getData().get(0).getVid(), PolyvBitRate.ziDong.getNum(), true);
						}else {
							// Online playback starts by itself only when getNetWorkStatus returned
							// 1. Any other value shows llPlayerLabel, whose bt_play_start button
							// starts it.
							if (netWorkState == 1) {//在线播放
								if(position>=0){
									EventBus.getDefault().post(new AddPlayNumEvent(position));
								}
								play(mInfo.getData().get(0).getVid(), PolyvBitRate.ziDong.getNum(), false);
							}else {
								llPlayerLabel.setVisibility(View.VISIBLE);
							}
						}

					}

					// The fragment is added only when comment details are present. Otherwise the
					// lower part of the screen stays empty, although playback may already have
					// started above.
					if (detail.getResponse().getCommentDetails() != null) {
						albumName = detail.getResponse().getAlbumName();
						mFragment = VideoPlayerFragment.newInstance(response.toString(), aId, detail.getResponse().getAlbumName(), albumId);
						mFragment.setOnShareToLisenser(new VideoPlayerFragment.OnShareToLisenser() {
							@Override
							public void click() {
								initShareView(albumName, albumId, aId);
							}
						});
						getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment, "videoPlayer").commitAllowingStateLoss();
					}
				}
			} else if (id == SEND_GIFT) {
				Gson gson = new Gson();
				ResultForSendGift result = gson.fromJson(response.toString(), ResultForSendGift.class);
				if (Integer.parseInt(result.getCode()) == 200) {
					long money = PreferencesUtils.getLong(VideoPlayerActivity.this, "money");
					// Deducts the amount the server reports from the cached balance. For example,
					// 100 cached and getGiveMoney 30 stores 70, which the next picker shows.
					long newMoney = money - result.getResponse().getGiveMoney();
					PreferencesUtils.putLong(VideoPlayerActivity.this, "money", newMoney);
					// Waits 500 ms off the main thread and then asks the Handler for code 2, which
					// runs sendGiftOk. mBitmap is loaded by getSendBitmap on its own thread, so
					// the banner shows whatever has loaded by then, possibly nothing.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
								mHandler.sendEmptyMessage(2);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else if(id == ADD_RECORD) {
				Gson gson = new Gson();
				BaseResult result = gson.fromJson(response.toString(), BaseResult.class);
				// A successful play record posts a RefreshEvent of type 1 for other screens on
				// EventBus.
				if(Integer.parseInt(result.getCode()) == 200) {
					RefreshEvent event = new RefreshEvent();
					event.setType(1);
					EventBus.getDefault().post(event);
				}
			}
		}
	};

	/**
	 * Shows the gift banner with "X" plus the count, so number "3" reads "X3". number must be
	 * non-null here; it is set in requestForSendGift and cleared by code 0. The banner slides 0 to
	 * 0.4 over 1500 ms. Code 1 arrives after about 1500 ms and code 0 after about 2000 ms, once
	 * both slides have ended.
	 */
	private void sendGiftOk() {
		mTvNumber.setText("X".concat(number));
		mIvSendGift.setImageBitmap(mBitmap);
		mIvSendGift.invalidate();
		mIbSendGiftOk.setVisibility(View.VISIBLE);
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f);
		animation.setDuration(1500);
		animation.setInterpolator(new DecelerateInterpolator());
		mIbSendGiftOk.startAnimation(animation);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					mHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Sent from finally, so the banner is hidden and number and mBitmap are
					// cleared even if the sleep is interrupted.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private void requestForComment(String aId) {
		// userId is added only when the "isLogin" preference is true, so a guest request carries
		// only aId.
		boolean isLogin = PreferencesUtils.getBoolean(this, "isLogin");
		Map<String, String> map = new HashMap<>();
		map.put("aId", aId);
		if (isLogin) {
			String userId = PreferencesUtils.getString(this, "userId");
			map.put("userId", userId);
		}
		PostStringBuilder stringBuilder = OkHttpUtils.postString();
		RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/fc/commentList")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(GET_COMMENT).content(map).build();
		call.execute(this, false, false, mStringCallback);
	}

	public void changeUI(boolean isExit) {
		// Worked through for the back button (isExit true): in portrait the flag turns true and
		// the else branch leaves for the list. In landscape it turns false and the portrait layout
		// is restored. For the big-screen button the new value chooses landscape or portrait.
		isFullScreen = !isFullScreen;
		if (!isExit) {
			if (isFullScreen) { // 这里判断全屏还是竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				if (mFragment != null) {
					getSupportFragmentManager().beginTransaction().hide(mFragment).commit();
				}
				// These locals shadow the width and height fields, so the saved portrait size is
				// left untouched for the way back.
				int width = getAndroidScreenProperty().widthPixels;
				int height = getAndroidScreenProperty().heightPixels;
				ViewGroup.LayoutParams params = rfContent.getLayoutParams();
				params.width = width;
				params.height = height;
				rfContent.setLayoutParams(params);
				llContent.setVisibility(View.GONE);
				ibDown.setVisibility(View.VISIBLE);
				ibShare.setVisibility(View.VISIBLE);
				ivGiftSelect.setVisibility(View.VISIBLE);
				llRank.setVisibility(View.VISIBLE);
				ibBigScreen.setImageResource(R.drawable.label_player_small);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (mFragment != null) {
					getSupportFragmentManager().beginTransaction().show(mFragment).commit();
				}
				ViewGroup.LayoutParams params = rfContent.getLayoutParams();
				params.width = width;
				params.height = height;
				rfContent.setLayoutParams(params);
				llContent.setVisibility(View.VISIBLE);
				llRank.setVisibility(View.VISIBLE);
				ivGiftSelect.setVisibility(View.GONE);
				ibDown.setVisibility(View.GONE);
				ibShare.setVisibility(View.GONE);
				ibBigScreen.setImageResource(R.drawable.label_player_big);
			}
		} else {
			// Here isFullScreen false means the screen was in landscape before the flip, so back
			// returns to portrait instead of leaving.
			if (!isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (mFragment != null) {
					getSupportFragmentManager().beginTransaction().show(mFragment).commit();
				}
				ViewGroup.LayoutParams params = rfContent.getLayoutParams();
				params.width = width;
				params.height = height;
				rfContent.setLayoutParams(params);
				llContent.setVisibility(View.VISIBLE);
				llRank.setVisibility(View.VISIBLE);
				ivGiftSelect.setVisibility(View.GONE);
				ibDown.setVisibility(View.GONE);
				ibShare.setVisibility(View.GONE);
				ibBigScreen.setImageResource(R.drawable.label_player_big);
			} else {
				backTolist();
			}
		}
	}

	/**
	 * Opens AlbumActivity for this album with isVideo 1 and finishes this screen, which runs
	 * onDestroy and its final play record.
	 */
	private void backTolist() {
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("className", albumName);
		intent.putExtra("bcId", albumId);
		intent.putExtra("isVideo", 1);
		startActivity(intent);
		finish();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ib_big_screen:
					changeUI(false);
					break;
				case R.id.iv_back:
					changeUI(true);
					break;
				case R.id.ib_share:
					initShareView(albumName, albumId, aId);
					break;
				case R.id.ll_gift:
					// Both gift entry points pass the cached balance as text, so the picker shows
					// the value from the last successful gift or from elsewhere in the app.
					long money = PreferencesUtils.getLong(VideoPlayerActivity.this, "money");
					initSelectGift(String.valueOf(money));
					break;
				case R.id.ll_rank:   // 排行榜
					Intent intent1 = new Intent(VideoPlayerActivity.this, RankActivity.class);
					startActivity(intent1);
					break;
				// A tap once data has arrived but before anything played only marks playback as
				// started. Once play() has run, taps toggle between pause and restart.
				case R.id.polyv_video_view:
					if (mInfo != null && mInfo.getData().size() > 0 && isFirstPlay && !isPlaying) {
						isFirstPlay = false;
						isPlaying = true;
					} else {
						if (isPlaying) {
							pause();
						} else {
							restart();
						}
					}
					break;
				case R.id.iv_gift_select:  // 选择礼物
					long mone = PreferencesUtils.getLong(VideoPlayerActivity.this, "money");
					initSelectGift(String.valueOf(mone));
					break;
				case R.id.ib_down:   // 下载
					// episodeNumber is already a String; if the extra was missing, String.valueOf
					// turns null into the text "null".
					DownInfoEvent event = new DownInfoEvent(
							albumName,albumId,episodeName,String.valueOf(episodeNumber),aId,QueueService.VIDEO,sourcePath, QueueDbHelper.DOWNLOAD_WAITING,imagePath
							, String.valueOf(1), "1", String.valueOf(1));
					Log.i(TAG, "需要下载的视频的-----Vid=" + sourcePath);
					EventBus.getDefault().post(event);
					break;
				case R.id.bt_play_start:   // 开始播放
					// If the detail reply has not arrived, the tap only hides the label and
					// nothing plays.
					if(mInfo!=null){
						play(mInfo.getData().get(0).getVid(), PolyvBitRate.ziDong.getNum(), false);
					}
					llPlayerLabel.setVisibility(View.GONE);
					break;
				case R.id.ll_album_list:   // 专辑列表
					backTolist();
					break;
			}
		}
	};

	public void play(String vid, int bitrate, boolean isMustFromLocal) {
		// TextUtils.isEmpty covers both null and "", so a missing vid leaves the current playback
		// and both flags unchanged.
		if (!TextUtils.isEmpty(vid)) {
			// The previous video is released before setVid loads the new one, so a second call
			// switches videos rather than overlaying them.
			mVideoView.release();
			mVideoView.setVid(vid, bitrate, isMustFromLocal);
			// The record is sent right after setVid, so it carries whatever position and duration
			// the view reports at that moment.
			requestAddPlayRecord(aId, String.valueOf(mVideoView.getCurrentPosition()), String.valueOf(mVideoView.getDuration()), mIsLogin);
			isPlaying = true;
			isFirstPlay = false;
		}
	}

	private void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			// Each pause sends the current position and duration, giving the server a resume point
			// even if the screen is never closed normally.
			requestAddPlayRecord(aId, String.valueOf(mVideoView.getCurrentPosition()), String.valueOf(mVideoView.getDuration()), mIsLogin);
			isPlaying = false;
		}
	}

	private void restart() {
		if (mVideoView != null) {
			mVideoView.start();
			Log.i(TAG, "CurrentPosition=" + mVideoView.getCurrentPosition() + " | Duration=" + mVideoView.getDuration());
			requestAddPlayRecord(aId, String.valueOf(mVideoView.getCurrentPosition()), String.valueOf(mVideoView.getDuration()), mIsLogin);
			isPlaying = true;
		}
	}

	private void getSendBitmap(final String imagePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same resize and timeout as getBitmap, but fills mBitmap for the gift banner,
				// concurrently with the send request.
				mBitmap = ImageUtils.getBitmapFromUrl(imagePath.concat("?x-oss-process=image/resize,h_60,w_60"), 3000);
			}
		}).start();
	}

	// 礼物列表
	private void initSelectGift(String moeny) {
		View setPickerView = LayoutInflater.from(this).inflate(R.layout.ios_pick_gift, null);
		// The picker receives mList, which may still be null, and the balance text for display.
		giftPickerView = new GiftPickerViewMain(setPickerView, this, mList, 2, moeny);
		final IOSGiftAlertDialog dialog = new IOSGiftAlertDialog(this).builder().setView(setPickerView);
		giftPickerView.setOnSendMoneyListener(new GiftPickerViewMain.ISendMoneyListener() {
			@Override
			public void onClick(Object obj, String count) {
				ResultForGift.ResponseBean bean = (ResultForGift.ResponseBean) obj;
				// Nothing is sent until a gift is chosen, as on the audio screen.
				if (bean == null) {
					return;
				}
				// The gift image load and the send request start together; the image is not needed
				// until the banner shows at least 500 ms after a successful reply.
				getSendBitmap(bean.getGigtImgUrl());
				requestForSendGift(bean, count);
				dialog.dismiss();
			}
		});
		giftPickerView.setOnRechargeListener(new GiftPickerViewMain.IRechargeMoneyListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				Intent intent = new Intent(VideoPlayerActivity.this, MoneyActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	private void requestForSendGift(ResultForGift.ResponseBean bean, String number) {
		// number is stored before the login check, so it is set even when the user is sent to log
		// in and no request goes out.
		this.number = number;
		if (!mIsLogin) {
			startToLogin();
		} else {
			long money = PreferencesUtils.getLong(VideoPlayerActivity.this, "money");
			// Checks the cached balance against the gift's getGigtMoney. For example, 100 and 30
			// give 70 and the request is sent; 20 and 30 give -10 and only the toast is shown.
			long result = money - bean.getGigtMoney();
			if (result >= 0) {
				String token = PreferencesUtils.getString(this, "token");
				Map<String, String> map = new HashMap<>();
				map.put("token", token);
				map.put("giftId", bean.getId());
				map.put("status", String.valueOf(1));
				map.put("roomOrAlbumId", aId);
				map.put("number", number);
				PostStringBuilder stringBuilder = OkHttpUtils.postString();
				RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/live/givingGifts")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(SEND_GIFT).content(map).build();
				call.execute(this, false, false, mStringCallback);
			} else {
				ToastUtil.showShortToast(this, "余额不足");
			}
		}
	}

	private void initView() {
		// The label with the play button starts hidden and is shown only by the detail reply when
		// automatic online playback does not happen.
		llPlayerLabel.setVisibility(View.GONE);
		mVideoView.setOnClickListener(listener);
		llGift.setOnClickListener(listener);
		llAlbumList.setOnClickListener(listener);
		btPlayStart.setOnClickListener(listener);
		ivGiftSelect.setOnClickListener(listener);
		ibShare.setOnClickListener(listener);
		ibDown.setOnClickListener(listener);
		mVideoView.setOpenAd(true);      //设置是否开启广告
		mVideoView.setOpenTeaser(true);  //设置是否开启预览(试看视频)
		mVideoView.setOpenQuestion(true); //设置是否开启问答
		mVideoView.setOpenSRT(true);      //设置是否开启片头
		mVideoView.setOpenPreload(true, 2);// 设置是否开启下一个视频的预加载及延迟时间
		mVideoView.setAutoContinue(true);  //设置是否自动连播，这个属性决定了，视频或列表类型是否自动播放下一个视频。
		mVideoView.setNeedGestureDetector(true); //设置是否需要手势控制, 如：调节亮度、音量、快进快退、暂停播放，默认为false
		mVideoView.setAspectRatio(IRenderView.AR_ASPECT_FILL_PARENT); // 设置视频宽高比
		mVideoView.setMediaController(mController); //将自定义的播放控制器添加到PolyvVideoView实例中
		mVideoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
			@Override
			public void onPrepared() {
				mController.preparedView();
			}
		});
		mVideoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
			@Override
			public void onPlay() {
			}
		});
		mVideoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
			@Override
			public void onStatus(int status) {
				// Statuses below 60 are shown to the user as a toast with the number; the rest are
				// only logged.
				if (status < 60) {
					Toast.makeText(VideoPlayerActivity.this, "状态错误 " + status, Toast.LENGTH_SHORT).show();
				}else{
					Log.d(TAG, String.format("状态正常 %d",status));
				}
			}
		});
		mVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
			@Override
			public boolean onVideoPlayError(int playErrorReason) {
				// The text from PolyvErrorMessageUtils gets the raw reason appended, so the dialog
				// always shows the number next to the message.
				String message = PolyvErrorMessageUtils.getPlayErrorMessage(playErrorReason);
				message += "(error code " + playErrorReason + ")";

				AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
				builder.setTitle("错误");
				builder.setMessage(message);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				builder.show();

				return true;
			}
		});
		mVideoView.setOnErrorListener(new IPolyvOnErrorListener2() {
			@Override
			public boolean onError() {
				Toast.makeText(VideoPlayerActivity.this, "当前视频无法播放，请向管理员反馈(error code 20001)", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		mVideoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
			@Override
			public void onCompletion() {
			}
		});
		mVideoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() { // 亮度 控制
			@Override
			public void callback(boolean isLeftUp, boolean isFullScreen) {
				Log.d(TAG, String.format("LeftUp %b %b brightness %d", isLeftUp, isFullScreen, mVideoView.getBrightness(VideoPlayerActivity.this)));
				// Each swipe moves brightness by 5 and clamps it to 0 to 100; for example, 98
				// becomes 103 and is clamped to 100.
				int step = 5;
				int currrent = mVideoView.getBrightness(VideoPlayerActivity.this) + step;
				if (currrent > 100)
					currrent = 100;
				mVideoView.setBrightness(VideoPlayerActivity.this, currrent);
			}
		});
		mVideoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
			@Override
			public void callback(boolean isLeftDown, boolean isFullScreen) {
				Log.d(TAG, String.format("LeftDown %b %b brightness %d", isLeftDown, isFullScreen, mVideoView.getBrightness(VideoPlayerActivity.this)));
				int step = 5;
				int currrent = mVideoView.getBrightness(VideoPlayerActivity.this) - step;
				if (currrent < 0)
					currrent = 0;
				mVideoView.setBrightness(VideoPlayerActivity.this, currrent);
			}
		});
		// 声音 控制
		mVideoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
			@Override
			public void callback(boolean isRightUp, boolean isFullScreen) {
				Log.d(TAG, String.format("RightUp %b %b volume %d", isRightUp, isFullScreen, mVideoView.getVolume()));
				// Volume moves by 10 per swipe and is clamped the same way; for example, 5 minus
				// 10 gives -5, which becomes 0.
				int step = 10;
				int currrent = mVideoView.getVolume() + step;
				if (currrent > 100)
					currrent = 100;
				mVideoView.setVolume(currrent);
			}
		});
		mVideoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
			@Override
			public void callback(boolean isRightDown, boolean isFullScreen) {
				Log.d(TAG, String.format("RightDown %b %b volume %d", isRightDown, isFullScreen, mVideoView.getVolume()));
				int step = 10;
				int currrent = mVideoView.getVolume() - step;
				if (currrent < 0)
					currrent = 0;
				mVideoView.setVolume(currrent);
			}
		});
		// 单击 事件
		mVideoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
			@Override
			public void callback(boolean isLeftUp, boolean isFullScreen) {
				// A single tap shows or hides the controller only once the view is in a playback
				// state; before that, taps do nothing here.
				if (mVideoView.isInPlaybackState() && mController != null) {
					if (mController.isShowing()) {
						mController.hide();
					} else {
						mController.show();
					}
				}
			}
		});
		mBackView.setOnClickListener(listener);
		// Read after setContentView and binding, so these are the values from the layout and can
		// be the MATCH_PARENT or WRAP_CONTENT constants rather than pixel counts.
		width = rfContent.getLayoutParams().width;
		height = rfContent.getLayoutParams().height;
		Log.i(TAG, "whidth=" + width + "  |  height=" + height);
		llRank.setOnClickListener(listener);
		llGift.setOnClickListener(listener);
		ibBigScreen.setOnClickListener(listener);
	}

	// 获取礼物列表
	private void requestForGift() {
		// The gift list request sends an empty form; its reply fills mList under GET_GIFT.
		Map<String, String> map = new HashMap<>();
		PostStringBuilder stringBuilder = OkHttpUtils.postString();
		RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/getGift")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(GET_GIFT).content(map).build();
		call.execute(this, false, false, mStringCallback);
	}

	private void requestAddPlayRecord(final String aId, final String mCurrentDuration, final String maxTime, boolean isLogin) {
		// Nothing is sent for a guest. The flag comes from the caller, which here is always
		// mIsLogin.
		if (isLogin) {
			String userId = PreferencesUtils.getString(this, "userId");
			Map<String, String> map = new HashMap<>();
			map.put("aId", aId);
			map.put("userId", userId);
			// Both values come in already as strings, so String.valueOf changes nothing. "record"
			// is the current position and "sunTime" is the total duration.
			map.put("record", String.valueOf(mCurrentDuration));
			map.put("sunTime", String.valueOf(maxTime));
			PostStringBuilder stringBuilder = OkHttpUtils.postString();
			RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/record/addPlayRecord")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(ADD_RECORD).content(map).build();
			call.execute(this, false, false, mStringCallback);
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(VideoPlayerActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			ToastUtil.showShortToast(VideoPlayerActivity.this, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			ToastUtil.showShortToast(VideoPlayerActivity.this, "取消分享");
		}
	};

	private void initShareView(String name, String bcId, String aId) {
		// The share page link carries the album id as bcId and the episode id as id, so the shared
		// page matches this episode.
		String url = "https://www.videoshare.example" + "/hyapp/share/video/index.html?bcId=".concat(bcId).concat("&id=".concat(aId));
		View setPickerView = LayoutInflater.from(this).inflate(R.layout.dialog_portrait_share, null);
		// Decoded on every call and used as the thumbnail whenever the downloaded bitmap is still
		// null.
		final Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.share_image);
		shareViewMain = new ShareViewMain(setPickerView);
		final IOSShareDialog dialog = new IOSShareDialog(this).builder().setView(shareViewMain.getView()).setCancelable(true);
		shareViewMain.setShareListener(new ShareViewMain.IShareOnClickListener() {
			@Override
			public void onClick(int type) {
				// The video is paused directly, without the pause() method, so isPlaying stays
				// true and onResume starts playback again when the user comes back from the share
				// target.
				if (isPlaying) {
					mVideoView.pause();
					mController.changeIvResource(R.drawable.polyv_btn_play_port);
				}
				// Types 0 and 1 go through the WX SDK request, as a chat or a timeline post. Types
				// 2, 3 and 4 use ShareAction with SHARE_MEDIA.QQ, QZONE and SINA.
				if (type == 0 || type == 1) {
					WXWebpageObject webpageObject = new WXWebpageObject();
					webpageObject.webpageUrl = url;
					WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
					mediaMessage.title = name;
					if (bitmap != null) {
						mediaMessage.setThumbImage(bitmap);
					} else {
						mediaMessage.setThumbImage(bitmap1);
					}
					mediaMessage.description = "弘愿之音";
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction tag is "Req" followed by the current time in milliseconds,
					// so each request gets a distinct tag.
					req.transaction = buildTransaction("Req");
					req.message = mediaMessage;
					if (type == 0) {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					BaseApplication.api.sendReq(req);
				} else {
					UMWeb web = new UMWeb(url);
					web.setTitle(name);
					if(bitmap==null) {
						web.setThumb(new UMImage(VideoPlayerActivity.this, bitmap1)); //缩略图
					}else {
						web.setThumb(new UMImage(VideoPlayerActivity.this, bitmap)); //缩略图
					}
					web.setDescription("弘愿之音");
					// Any other type builds the web media but shares nothing.
					switch (type) {
						case 2:
							new ShareAction(VideoPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
							break;
						case 3:
							new ShareAction(VideoPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
							break;
						case 4:
							new ShareAction(VideoPlayerActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
							break;
					}
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The final play record must be sent before the controller releases the video and unbind
		// clears mVideoView.
		Log.i(TAG, "CurrentPosition=" + mVideoView.getCurrentPosition() + " | Duration=" + mVideoView.getDuration());
		requestAddPlayRecord(aId, String.valueOf(mVideoView.getCurrentPosition()), String.valueOf(mVideoView.getDuration()), mIsLogin);
		mController.stop();
		unbinder.unbind();
	}

	private String buildTransaction(final String type) {
		// Example: "Req" at millisecond 12345 gives "Req12345"; a null type gives just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only if it was playing when the screen was left and the view reports it
		// can start; the controller icon is then switched to pause.
		if (isPlaying && mVideoView.canStart()) {
			mVideoView.start();
			mController.changeIvResource(R.drawable.polyv_btn_pause_port);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leaves for the album list through backTolist, even in landscape, since this
		// path does not go through changeUI.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTolist();
		}
		return super.onKeyDown(keyCode, event);
	}
}
