/*
 * Plays one episode of an album through MusicPlayerService and shows its cover, details, likes,
 * collection state, comments, gifts, play mode and share options. Playback is driven by intents
 * sent from play() and by PlayerEvent posts on EventBus, and the service reports back with
 * PlayerStateEvent and PlayerProgressEvent; these update the seek bar and icons and save the
 * current item to preferences. All HTTP replies go to the shared mStringCallback, which branches
 * on the request id. A detail (GET_INFO) reply fills the views, rebuilds the comment fragment and
 * then starts playback, while the album list reply fills albumList and currentPosition for the
 * next, previous, loop and random steps. While the screen is in front (isOpen), a track change
 * goes through requestForComment so the views reload before playing; otherwise it starts the
 * service directly.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.ImageUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.zennovel.live.bean.ResultForAddCollect;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.bean.ResultForComment;
import com.zennovel.live.bean.ResultForGift;
import com.zennovel.live.bean.ResultForSendGift;
import com.zennovel.live.bean.ResultForZan;
import com.zennovel.live.bean.event.AddPlayNumEvent;
import com.zennovel.live.bean.event.CollectRefreshEvent;
import com.zennovel.live.bean.event.InputMessageEvent;
import com.zennovel.live.bean.event.PlayerEvent;
import com.zennovel.live.bean.event.PlayerInfoEvent;
import com.zennovel.live.bean.event.PlayerProgressEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.fragment.MusicCommentFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.system.service.MusicPlayerService;
import com.zennovel.live.utils.DateUtil;
import com.zennovel.live.utils.NetIsConnet;
import com.zennovel.live.widget.pickerview.GiftPickerViewMain;
import com.zennovel.live.widget.pickerview.ShareViewMain;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSGiftAlertDialog;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSShareDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on EventBus from onCreate until onDestroy, so the player event handlers below run
 * only in that span.
 */
public class MusicPlayerActivity extends BaseActivity {
    private String TAG = "MusicPlayerActivity";
    /**
     * Views bound by ButterKnife.bind in onCreate; unbinder.unbind in onDestroy resets these
     * fields, and mHandler checks for that before touching a view.
     */
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.rf_content)
    FrameLayout mRfContent;
    @BindView(R.id.et_send_message)
    EditText etSendMessage;
    @BindView(R.id.rl_comment)
    RelativeLayout mRlComment;
    @BindView(R.id.ib_send_gift_ok)
    LinearLayout mIbSendGiftOk;
    @BindView(R.id.iv_send_gift)
    ImageView mIvSendGift;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.iv_collect)
    SimpleDraweeView ivCollect;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.tv_button_zan)
    TextView tvButtonZan;

    @BindView(R.id.ll_play_model)
    LinearLayout llPlayModel;
    @BindView(R.id.iv_play_model)
    ImageView ivPlayModel;
    @BindView(R.id.tv_play_model)
    TextView tvPlayModel;
    @BindView(R.id.sb_bar)
    AppCompatSeekBar sbBar;
    @BindView(R.id.tv_max_time)
    TextView tvMaxTime;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.iv_play)
    ImageButton ivPlay;

    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;

    @BindView(R.id.iv_zan)
    ImageView ivZan;

    private ShareViewMain shareViewMain;
    private Unbinder unbinder;

    /**
     * Id of the episode on screen. It starts from the "aId" extra and changes on every next,
     * previous, loop or random step, while albumId keeps its extra value for the whole life of the
     * screen.
     */
    private String mAid;
    private Gson mGson;
    private GiftPickerViewMain giftPickerView;
    /**
     * Gift catalogue from the GET_GIFT reply, handed to GiftPickerViewMain; it stays null until
     * that reply arrives or if the reply code is not 200.
     */
    private List<ResultForGift.ResponseBean> mList;
    /**
     * Cover URL and introduction from the latest GET_INFO reply, reused by singleLoop and by the
     * share dialog.
     */
    private String imageUrl = null;
    private String des = null;
    /**
     * Request ids passed to .id(...) and compared in mStringCallback; the branches tell replies
     * apart only by these values, so each must stay distinct.
     */
    private int GET_GIFT = 0;
    private int SEND_GIFT = 1;
    private int GET_INFO = 2;
    private int GET_COLLECT = 9;
    private int GET_ALBUM_LIST = 8;
    private int SET_ZAN = 5;
    /**
     * Gift image loaded by getSendBitmap and shown by sendGiftOk; handler message 0 sets it back
     * to null.
     */
    private Bitmap mBitmap;
    /**
     * Count text of the last gift request, shown as "X" plus this value and cleared by handler
     * message 0.
     */
    private String number;
    /**
     * Set when a share target is picked, so the next onResume skips the detail reload once and
     * clears the flag.
     */
    private boolean isShareBack;
    /**
     * Collected flag from GET_INFO, flipped on each successful collect reply; it picks the cancel
     * or the add endpoint in requestForCollection.
     */
    private boolean isCollect = false;
    /**
     * Audio URL: first the "audioPlayingUrl" preference, then replaced by each GET_INFO reply;
     * singleLoop replays it and state events save it as "url".
     */
    private String url;
    /**
     * Index into albumList of mAid; set by the album list reply and moved by the step methods.
     */
    private int currentPosition = 0;
    /**
     * True only when the "aId" preference equals mAid at creation; every track change sets it to
     * false, and false makes play(boolean, ...) attach the play button listener.
     */
    private boolean isExits = false;
    private String albumId;
    private String albumName;
    /**
     * From the "isContinue" extra; when true, every PREPARED state posts START at the offset in
     * time.
     */
    private boolean isContinue = false;
    private String mImagePath;
    private boolean isFabulous = false;
    /**
     * Preference key for the local "liked" flag of mAid, rebuilt by each comment response.
     */
    private String key;
    /**
     * Local liked flag read from the preference named by key; true sends fType 0 and false sends
     * fType 1.
     */
    private boolean isZan;
    /**
     * Play mode last read from "play_model": 1 to 5 as stored by playListener.
     */
    private int model;
    private List<ResultForAlbum.ResponseBean.CollectionNumsBean> albumList = new ArrayList<>();
    private PopupWindow mPopWindow;
    /**
     * Last player state, from a state event or from the "state" preference.
     */
    private int mState;
    /**
     * Last command posted by the play button; kept so a press in any other state sends the same
     * command again.
     */
    private int mPlayEvent;
    /**
     * The "position" extra, -1 when absent; only used for the AddPlayNumEvent in the play button
     * branch.
     */
    private int position;
    private SourceDbHelper mSourceDBHelper;
    /**
     * True after onResume has requested details, false after onPause or a HOME key down; it
     * decides whether the controls are disabled and whether a track change reloads details first.
     */
    private boolean isOpen;
    /**
     * Share thumbnail loaded by getBitmap; the share dialog falls back to the share_image resource
     * while it is null.
     */
    private Bitmap bitmap;
    /**
     * Start offset handed to the service in play(String, String) and shown on PREPARED; it comes
     * from the "time" extra (-1 when absent) and is set to 0 on every track change.
     */
    private int time = 0;
    /**
     * Like count parsed from the GET_INFO reply and moved by one on each successful like or
     * unlike.
     */
    private int zanNum;
    /**
     * Collection count parsed from GET_INFO and moved by one on each successful collect or cancel.
     */
    private int collectNum = 0;

    /**
     * Each radio button in the play mode popup stores its mode in "play_model" (rb_order_play 1,
     * rb_single_loop 2, rb_single_play 3, rb_list_loop 4, rb_random_play 5), sends the same number
     * to the service as a PlayerEvent and updates the mode label.
     */
    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rb_order_play:
                    PreferencesUtils.putInt(MusicPlayerActivity.this, "play_model", 1);
                    EventBus.getDefault().post(new PlayerEvent(1));
                    resetModel(1);
                    break;
                case R.id.rb_random_play:
                    PreferencesUtils.putInt(MusicPlayerActivity.this, "play_model", 5);
                    EventBus.getDefault().post(new PlayerEvent(5));
                    resetModel(5);
                    break;
                case R.id.rb_single_loop:
                    PreferencesUtils.putInt(MusicPlayerActivity.this, "play_model", 2);
                    EventBus.getDefault().post(new PlayerEvent(2));
                    resetModel(2);
                    break;
                case R.id.rb_single_play:
                    PreferencesUtils.putInt(MusicPlayerActivity.this, "play_model", 3);
                    EventBus.getDefault().post(new PlayerEvent(3));
                    resetModel(3);
                    break;
                case R.id.rb_list_loop:
                    PreferencesUtils.putInt(MusicPlayerActivity.this, "play_model", 4);
                    EventBus.getDefault().post(new PlayerEvent(4));
                    resetModel(4);
                    break;
            }
            // Dismisses the popup made by the latest showPopView call, whichever button was
            // pressed.
            mPopWindow.dismiss();
        }
    };
    /**
     * One click handler for every control; it branches on the view id, so a view with an id not
     * listed here does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    MusicPlayerActivity.this.finish();
                    break;
                case R.id.ll_gift:
                    // The stored balance is passed to the gift picker as text, for example 1200
                    // becomes "1200".
                    long money = PreferencesUtils.getLong(MusicPlayerActivity.this, "money");
                    initSelectGift(String.valueOf(money));
                    break;
                case R.id.ll_collect:
                    requestForCollection();
                    break;
                case R.id.ll_rank:
                    Intent intent = new Intent(MusicPlayerActivity.this, RankActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_next:
                    // Next follows the stored mode: 1 stops at the last item, 5 picks a random
                    // item, and any other value wraps; for example with 4 items at index 3,
                    // orderLoop goes to 0 but playNext stays.
                    model = PreferencesUtils.getInt(MusicPlayerActivity.this, "play_model", 0);
                    switch (model) {
                        case 1:
                            playNext();
                            break;
                        case 5:
                            randomPlay();
                            break;
                        default:
                            orderLoop();
                            break;
                    }

                    break;
                case R.id.iv_prev:
                    model = PreferencesUtils.getInt(MusicPlayerActivity.this, "play_model", 0);
                    switch (model) {
                        case 5:
                            randomPlay();
                            break;
                        default:
                            // Previous, outside random mode, disables the controls whatever isOpen
                            // is and always reloads through requestForComment. It wraps backwards:
                            // with 5 items, index 0 goes to 4 and index 3 goes to 2.
                            ivPrev.setEnabled(false);
                            ivNext.setEnabled(false);
                            ivPlay.setEnabled(false);
                            isExits = false;
                            time = 0;
                            ivPlay.setOnClickListener(null);
                            if (albumList.size() > 0) {
                                if (currentPosition > 0) {
                                    currentPosition = currentPosition - 1;
                                } else {
                                    currentPosition = albumList.size() - 1;
                                }
                                mAid = albumList.get(currentPosition).getAId();
                                requestForComment(albumList.get(currentPosition).getAId());
                            }
                            break;

                    }

                    break;
                case R.id.iv_play:
                    int playEvent = 0;
                    // State comes from the "state" preference, which every state event writes, so
                    // it matches mState once an event has arrived.
                    mState = PreferencesUtils.getInt(MusicPlayerActivity.this, "state");
                    if (mState == PlayerStateEvent.PREPARED || mState == PlayerStateEvent.PAUSE || mState == PlayerStateEvent.STOP) {
                        // Counts a play each time playback resumes from prepared, paused or
                        // stopped. position is the "position" intent extra, and -1 when it is
                        // absent or another episode than the one opened on plays.
                        EventBus.getDefault().post(new AddPlayNumEvent(TextUtils.equals(mAid, getIntent().getStringExtra("aId")) ? position : -1));
                        playEvent = PlayerEvent.RESTART;
                        mPlayEvent = playEvent;
                    } else if (mState == PlayerStateEvent.START) {
                        playEvent = PlayerEvent.PAUSE;
                        mPlayEvent = playEvent;
                    }
                    // In any state other than those two, playEvent is dropped and mPlayEvent, the
                    // last command sent, is posted again; before any press it is 0.
                    EventBus.getDefault().post(new PlayerEvent(mPlayEvent, 0));
                    break;
                case R.id.ll_zan:
                    // Blocks repeated taps until the SET_ZAN request ends or login is required.
                    llZan.setEnabled(false);
                    // Re-read here because the SET_ZAN reply uses this same field to decide
                    // whether to add or remove the like.
                    isZan = PreferencesUtils.getBoolean(MusicPlayerActivity.this, key);

                    int type = isZan ? 0 : 1;
                    requestForZan(type);
                    break;
                case R.id.ib_share:
                    // The share link is built from albumId and mAid; the shown album name is the
                    // share title.
                    initShareView(albumName, albumId, mAid, imageUrl, des
                    );
                    break;
                case R.id.ll_play_model:
                    showPopView();
                    break;
            }
        }
    };
    /**
     * Comment count from GET_INFO, plus one for each comment sent from the input box without a
     * reload.
     */
    private int commentNum;

    /**
     * Loads a thumbnail with a 60 by 60 resize query on a new thread with a 3000 ms timeout
     * argument; the result is read only by the share dialog, which may run before the load ends.
     */
    private void getBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = ImageUtils.getBitmapFromUrl(mImagePath.concat("?x-oss-process=image/resize,h_60,w_60"), 3000);
            }
        }).start();
    }

    /**
     * Reads the intent extras and stored player preferences, restores the play mode, works out
     * whether the service already holds this episode, starts local playback when a downloaded file
     * exists, then wires the views and starts the gift and album list requests.
     */
    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request or service start, so no state or progress event for this
        // screen is missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_music_player);
        unbinder = ButterKnife.bind(this);

        mSourceDBHelper = new SourceDbHelper(this);

        mAid = getIntent().getStringExtra("aId");

        albumId = getIntent().getStringExtra("albumId");
        albumName = getIntent().getStringExtra("albumName");
        // Both -1 when the extra is absent; time is passed on as the start offset until a track
        // change sets it to 0.
        position = getIntent().getIntExtra("position", -1);
        time = getIntent().getIntExtra("time", -1);
        isContinue = getIntent().getBooleanExtra("isContinue", false);
        mImagePath = getIntent().getStringExtra("imagePath");
        // Stored URL of the audio last playing; GET_INFO replaces it for this episode.
        url = PreferencesUtils.getString(this, "audioPlayingUrl");
        String aId = PreferencesUtils.getString(this, "aId");

        mState = PreferencesUtils.getInt(this, "state");
        // Per-episode preference key, for example mAid "a12" gives "a12PlayFalse"; it is rebuilt
        // on each GET_INFO reply because mAid changes.
        key = mAid + "PlayFalse";
        isZan = PreferencesUtils.getBoolean(this, key);

        // A missing mode reads as 0 and is stored as 1, so the next, completion and popup logic
        // always find a value on later reads.
        int model = PreferencesUtils.getInt(this, "play_model", 0);
        if (model == 0) {
            model = 1;
            PreferencesUtils.putInt(this, "play_model", model);
        }
        resetModel(model);

        // True only when the service's stored episode id matches this one; a null stored id gives
        // false.
        isExits = (aId == null || !aId.equals(mAid)) ? false : true;
        Log.i(TAG, "isExits=" + isExits + " | state=" + mState);

        // The share thumbnail is fetched only with a network and a non-empty image path from the
        // intent.
        if (NetIsConnet.getInstance().isNetworkAvailable(this)) {
            if (mImagePath != null && !"".equals(mImagePath)) {
                getBitmap();
            }
        }

        // A downloaded file for this album and episode starts playing before the details arrive;
        // play(String, String) queries again and uses the path only when exactly one row matches.
        List<Map<String, String>> maps = mSourceDBHelper.selectItemByAlbumIdAndAId(albumId, mAid);
        if (maps.size() > 0) {
            play(maps.get(0).get(SourceDbHelper.COLUMN_FILE_PATH), mAid);
        }
        initView(mAid);

    }

    /**
     * When isExits is true the service already has this episode, so the play button works at once
     * and the bar shows the saved offset; otherwise the listener is attached later by
     * play(boolean, ...) or by a PREPARED event.
     */
    private void initView(String aId) {
        if (isExits) {
            ivPlay.setOnClickListener(listener);

            // icon_pause is shown for paused, prepared, stopped or completed and icon_play for any
            // other state, the same mapping the state event handler uses.
            if (mState == PlayerStateEvent.PAUSE || mState == PlayerStateEvent.PREPARED || mState == PlayerStateEvent.STOP || mState == PlayerStateEvent.COMPLETION) {
                ivPlay.setImageResource(R.drawable.icon_pause);

            } else {
                ivPlay.setImageResource(R.drawable.icon_play);

            }
            sbBar.setProgress(time);

        }
        mBackView.setOnClickListener(listener);
        llRank.setOnClickListener(listener);

        llGift.setOnClickListener(listener);
        llCollect.setOnClickListener(listener);
        ivNext.setOnClickListener(listener);
        ivPrev.setOnClickListener(listener);
        ibShare.setOnClickListener(listener);
        llZan.setOnClickListener(listener);
        llPlayModel.setOnClickListener(listener);
        setListener();

        // Only releasing the thumb seeks: onStopTrackingTouch posts SEEK_TO with the bar progress,
        // in the same units as the max set from the service durations.
        sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventBus.getDefault().post(new PlayerEvent(PlayerEvent.SEEK_TO, seekBar.getProgress()));
            }
        });
        // Gift and album list go out once per creation; the episode details are requested from
        // onResume.
        requestForGift();
        requestForAlbumList(aId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断此activit是否在最顶层正常显示
        if (!isOpen && !isShareBack) {
            requestForComment(mAid);
            isOpen = true;
        } else if (isShareBack) {
            isShareBack = false;
        }

    }

    @Override
    protected void onPause() {
        // Clearing isOpen makes track changes from completion events play directly instead of
        // reloading details.
        super.onPause();
        isOpen = false;
    }

    /**
     * Sets the mode icon and label for 1 to 5; any other value leaves both unchanged.
     */
    private void resetModel(int model) {
        switch (model) {
            case 1:
                ivPlayModel.setImageResource(R.drawable.order_playback_check);
                tvPlayModel.setText("顺序播放");
                break;
            case 2:
                ivPlayModel.setImageResource(R.drawable.single_loop_check);
                tvPlayModel.setText("单曲循环");
                break;
            case 3:
                ivPlayModel.setImageResource(R.drawable.single_play_check);
                tvPlayModel.setText("单个播放");

                break;
            case 4:
                ivPlayModel.setImageResource(R.drawable.list_loop_check);
                tvPlayModel.setText("顺序循环");

                break;
            case 5:
                ivPlayModel.setImageResource(R.drawable.roadom_play_check);
                tvPlayModel.setText("随机播放");

                break;
        }
    }

    private void showPopView() {
        // Read without a default; a value outside 1 to 5 leaves every radio button as the layout
        // defines it.
        int model = PreferencesUtils.getInt(this, "play_model");
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.play_model_layout, null);
        // A new popup and layout are built on each call, and mPopWindow always points at the
        // newest one.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.showAsDropDown(llPlayModel, 0, 20);
        RadioButton rbOrderPlay = (RadioButton) contentView.findViewById(R.id.rb_order_play);
        RadioButton rbListLoop = (RadioButton) contentView.findViewById(R.id.rb_list_loop);
        RadioButton rbSingleLoop = (RadioButton) contentView.findViewById(R.id.rb_single_loop);
        RadioButton rbSinglePlay = (RadioButton) contentView.findViewById(R.id.rb_single_play);
        RadioButton rbRandomPlay = (RadioButton) contentView.findViewById(R.id.rb_random_play);
        rbListLoop.setOnClickListener(playListener);
        rbSingleLoop.setOnClickListener(playListener);
        rbSinglePlay.setOnClickListener(playListener);
        rbRandomPlay.setOnClickListener(playListener);
        rbOrderPlay.setOnClickListener(playListener);
        switch (model) {
            case 1:
                rbOrderPlay.setChecked(true);
                rbListLoop.setChecked(false);
                rbSingleLoop.setChecked(false);
                rbSinglePlay.setChecked(false);
                rbRandomPlay.setChecked(false);

                break;
            case 2:
                rbOrderPlay.setChecked(false);
                rbListLoop.setChecked(false);
                rbSingleLoop.setChecked(true);
                rbSinglePlay.setChecked(false);
                rbRandomPlay.setChecked(false);

                break;
            case 3:
                rbOrderPlay.setChecked(false);
                rbListLoop.setChecked(false);
                rbSingleLoop.setChecked(false);
                rbSinglePlay.setChecked(true);
                rbRandomPlay.setChecked(false);
                break;
            case 4:
                rbOrderPlay.setChecked(false);
                rbListLoop.setChecked(true);
                rbSingleLoop.setChecked(false);
                rbSinglePlay.setChecked(false);
                rbRandomPlay.setChecked(false);
                break;
            case 5:
                rbOrderPlay.setChecked(false);
                rbListLoop.setChecked(false);
                rbSingleLoop.setChecked(false);
                rbSinglePlay.setChecked(false);
                rbRandomPlay.setChecked(true);
                break;
        }
    }


    //更新进度条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayStatus(PlayerProgressEvent event) {
        // DURATION carries milliseconds: the bar uses them as they are, and the labels get whole
        // seconds, for example 125400 ms shows as 125 seconds.
        if (event.type == PlayerProgressEvent.DURATION) {
            sbBar.setMax(event.maxDuration);
            sbBar.setProgress(event.currentDuration);
            tvMaxTime.setText(DateUtil.getDateBySecond(event.maxDuration / 1000));
            tvCurrentTime.setText(DateUtil.getDateBySecond(event.currentDuration / 1000));

        } else if (event.type == PlayerProgressEvent.PRECENT) {
            // The integer division happens first: maxDuration 245678 with 50 percent gives 2456 *
            // 50 = 122800, a little under half.
            sbBar.setSecondaryProgress(event.maxDuration / 100 * event.getPrecent());
        }
    }

    //更新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayStatus(PlayerStateEvent event) {
        // Every state event resets the bar max to the event duration and records the state; the
        // same state is saved to preferences at the end.
        sbBar.setMax(event.duration);
        mState = event.state;
        Log.i(TAG, "onEventPlayStatus  | state=" + event.state);

        if (event.state == PlayerStateEvent.PAUSE) {
            ivPlay.setImageResource(R.drawable.icon_pause);
        } else if (event.state == PlayerStateEvent.START) {
            ivPlay.setImageResource(R.drawable.icon_play);
            // Controls are enabled again only while in front; in the background they stay as they
            // were.
            if (isOpen) {
                ivPrev.setEnabled(true);
                ivNext.setEnabled(true);
                ivPlay.setEnabled(true);
            }

        } else if (event.state == PlayerStateEvent.PREPARED) {
            // PREPARED attaches the play listener and shows the start offset; if time is -1 the
            // label is built from -1 ms.
            ivPlay.setOnClickListener(listener);
            sbBar.setProgress(time);
            tvMaxTime.setText(DateUtil.millisecondsToString(event.duration, DateUtil.minuteSecondFormat));
            tvCurrentTime.setText(DateUtil.millisecondsToString(time, DateUtil.minuteSecondFormat));
            // With isContinue, each prepared track starts at time, which is 0 after any track
            // change.
            if (isContinue) {
                EventBus.getDefault().post(new PlayerEvent(PlayerEvent.START, time));
            }

        } else if (event.state == PlayerStateEvent.STOP) {
            ivPlay.setImageResource(R.drawable.icon_pause);
        } else if (event.state == PlayerStateEvent.COMPLETION) {
            Log.i(TAG, "播放完成----->");
            ivPlay.setImageResource(R.drawable.icon_pause);
            // Completion follows the stored mode: 1 next without wrap, 2 repeat, 4 next with wrap,
            // 5 random; mode 3 or any other value stops.
            model = PreferencesUtils.getInt(MusicPlayerActivity.this, "play_model", 0);
            switch (model) {
                case 1:
                    playNext();
                    break;
                case 2:
                    singleLoop();
                    break;
                case 4:
                    orderLoop();
                    break;
                case 5:
                    randomPlay();
                    break;
            }

        }
        // Saves the current item and state after every state event; onCreate reads "aId" and
        // "state" back to set isExits and mState.
        PreferencesUtils.putString(this, "aName", albumName);
        PreferencesUtils.putString(this, "aId", mAid);
        PreferencesUtils.putString(this, "albumId", albumId);
        PreferencesUtils.putString(this, "url", url);
        PreferencesUtils.putString(this, "imagePath", mImagePath);

        PreferencesUtils.putInt(this, "state", mState);


    }

    /**
     * Needs a login; without one it opens login and sends nothing. It toggles by calling cancel
     * when isCollect is true and add otherwise, both with the same GET_COLLECT id.
     */
    private void requestForCollection() {
        if (!mIsLogin) {
            startToLogin();
            return;
        }
        Map<String, String> map = new HashMap<>();
        String userId = PreferencesUtils.getString(this, "userId");
        map.put("userId", userId);
        map.put("bcId", albumId);

        RequestCall call = null;
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        if (isCollect) {
            call = stringBuilder.url(ServerConfig.IP.concat("/collection/cancelCollection"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .id(GET_COLLECT)
                    .content(map)
                    .build();
        } else {
            call = stringBuilder.url(ServerConfig.IP.concat("/collection/addCollection"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .id(GET_COLLECT)
                    .content(map)
                    .build();

        }
        call.execute(MusicPlayerActivity.this, false, false, mStringCallback);


    }

    /**
     * Order play: advances by one and never wraps. The controls are disabled only when a next item
     * starts; at the last item only the icon is set, to match whether it plays.
     */
    private void playNext() {
        if (albumList.size() > 0) {
            if (currentPosition < (albumList.size() - 1)) {
                if (isOpen) {
                    ivPrev.setEnabled(false);
                    ivNext.setEnabled(false);
                    ivPlay.setEnabled(false);
                }
                isExits = false;
                time = 0;
                ivPlay.setOnClickListener(null);
                currentPosition = currentPosition + 1;
                mAid = albumList.get(currentPosition).getAId();
                if (isOpen) {
                    requestForComment(albumList.get(currentPosition).getAId());

                } else {
                    play(isExits, albumList.get(currentPosition).getAudioUrl(), albumList.get(currentPosition).getAId(), albumList.get(currentPosition).getImgUrl());

                }
            } else {
                ivPlay.setImageResource(mState == PlayerStateEvent.START ? R.drawable.icon_play : R.drawable.icon_pause);

            }

        }
    }

    /**
     * Advances one with wrap, for example 4 items at 3 go to 0. In front it reloads details, whose
     * reply starts playback; in the background it plays the album item's audio URL directly.
     */
    private void orderLoop() {
        if (isOpen) {
            ivPrev.setEnabled(false);
            ivNext.setEnabled(false);
            ivPlay.setEnabled(false);
        }
        isExits = false;
        time = 0;
        ivPlay.setOnClickListener(null);
        if (albumList.size() > 0) {
            if (currentPosition < (albumList.size() - 1)) {
                currentPosition = currentPosition + 1;
            } else {
                currentPosition = 0;
            }
            mAid = albumList.get(currentPosition).getAId();
            if (isOpen) {
                requestForComment(albumList.get(currentPosition).getAId());

            } else {
                play(isExits, albumList.get(currentPosition).getAudioUrl(), albumList.get(currentPosition).getAId(), albumList.get(currentPosition).getImgUrl());

            }
        }
    }

    /**
     * Replays the current url and mAid from offset 0 without touching albumList or
     * currentPosition.
     */
    private void singleLoop() {
        if (isOpen) {
            ivPrev.setEnabled(false);
            ivNext.setEnabled(false);
            ivPlay.setEnabled(false);
        }
        isExits = false;
        time = 0;
        ivPlay.setOnClickListener(null);
        play(isExits, url, mAid, imageUrl);
    }

    /**
     * Draws a random index and then advances it by one with wrap, for example with 5 items a draw
     * of 4 becomes 0 and a draw of 2 becomes 3; each item still has the same chance.
     */
    private void randomPlay() {
        if (isOpen) {
            ivPrev.setEnabled(false);
            ivNext.setEnabled(false);
            ivPlay.setEnabled(false);
        }
        Random rand = new Random();
        int position = albumList.size() > 0 ? rand.nextInt(albumList.size()) : 0;
        currentPosition = position;
        isExits = false;
        time = 0;
        ivPlay.setOnClickListener(null);
        if (albumList.size() > 0) {
            if (currentPosition < (albumList.size() - 1)) {
                currentPosition = currentPosition + 1;
            } else {
                currentPosition = 0;
            }
            mAid = albumList.get(currentPosition).getAId();
            if (isOpen) {
                requestForComment(albumList.get(currentPosition).getAId());

            } else {
                play(isExits, albumList.get(currentPosition).getAudioUrl(), albumList.get(currentPosition).getAId(), albumList.get(currentPosition).getImgUrl());

            }
        }
    }

    /**
     * Loads the sent gift's image at 60 by 60 into mBitmap on a new thread; sendGiftOk reads it
     * about 500 ms after the reply, loaded or not.
     */
    private void getSendBitmap(final String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBitmap = ImageUtils.getBitmapFromUrl(imagePath.concat("?x-oss-process=image/resize,h_60,w_60"), 3000);

            }
        }).start();

    }

    /**
     * Builds a new picker dialog on each call. Recharge closes it and opens MoneyActivity; send
     * needs a chosen bean and a non-empty count, then starts the image load, sends the request for
     * mAid and closes the dialog.
     */
    private void initSelectGift(String money) {
        View setPickerView = LayoutInflater.from(this).inflate(R.layout.ios_pick_gift, null);
        final IOSGiftAlertDialog dialog = new IOSGiftAlertDialog(this).builder().setView(setPickerView);
        giftPickerView = new GiftPickerViewMain(setPickerView, this, mList, 2, money);
        giftPickerView.setOnRechargeListener(new GiftPickerViewMain.IRechargeMoneyListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent intent = new Intent(MusicPlayerActivity.this, MoneyActivity.class);
                startActivity(intent);
            }
        });
        giftPickerView.setOnSendMoneyListener(new GiftPickerViewMain.ISendMoneyListener() {
            @Override
            public void onClick(Object o, String count) {
                ResultForGift.ResponseBean bean = (ResultForGift.ResponseBean) o;
                if (bean != null && count != null && count.length() > 0) {
                    if (bean.getGigtImgUrl() != null && !bean.getGigtImgUrl().equals("")) {
                        getSendBitmap(bean.getGigtImgUrl());
                    }
                    requestForSendGift(bean, mAid, count);
                    dialog.dismiss();
                } else {
                    Log.i(TAG, "发送失败");
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends userId only when logged in; the reply fills albumList and sets currentPosition to the
     * episode id passed here.
     */
    private void requestForAlbumList(String aId) {
        Map<String, String> map = new HashMap<>();
        if (mIsLogin) {
            String userId = PreferencesUtils.getString(this, "userId");
            map.put("userId", userId);

        }
        map.put("aId", aId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/getAblumListById"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(GET_ALBUM_LIST)
                .content(map)
                .build();
        call.execute(MusicPlayerActivity.this, false, false, mStringCallback);

    }

    /**
     * Loads episode details and comments under GET_INFO; the reply also starts playback of that
     * episode.
     */
    private void requestForComment(String aId) {
        Map<String, String> map = new HashMap<>();
        if (mIsLogin) {
            String userId = PreferencesUtils.getString(this, "userId");
            map.put("userId", userId);

        }
        map.put("aId", aId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/fc/commentList"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(GET_INFO)
                .content(map)
                .build();
        call.execute(MusicPlayerActivity.this, false, false, mStringCallback);

    }

    private void requestForSendGift(ResultForGift.ResponseBean bean, String aId, String number) {
        // Stored before the login check, so the count is set even when the request is not sent.
        this.number = number;
        if (!mIsLogin) {
            startToLogin();
        } else {
            long money = PreferencesUtils.getLong(MusicPlayerActivity.this, "money");
            // Sends only when the stored balance is at least the gift price, for example 100
            // against 30; otherwise only a toast is shown.
            if ((money - bean.getGigtMoney()) >= 0) {
                String token = PreferencesUtils.getString(this, "token");
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("giftId", bean.getId());
                // Fixed status value 1 is sent with each gift.
                map.put("status", String.valueOf(1));
                map.put("roomOrAlbumId", aId);
                map.put("number", number);

                PostStringBuilder stringBuilder = OkHttpUtils.postString();
                RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/live/givingGifts"))
                        .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                        .id(SEND_GIFT)
                        .content(map)
                        .build();
                call.execute(MusicPlayerActivity.this, false, false, mStringCallback);
            } else {

                ToastUtil.showShortToast(this, "余额不足");
            }
        }

    }

    /**
     * Fetches the gift catalogue with an empty form body.
     */
    private void requestForGift() {
        Map<String, String> map = new HashMap<>();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/getGift"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(GET_GIFT)
                .content(map)
                .build();
        call.execute(MusicPlayerActivity.this, false, false, mStringCallback);
    }

    /**
     * Shared by every request here; replies are told apart only by id. Each branch parses
     * getCode() with Integer.parseInt, so a non-numeric code throws NumberFormatException.
     */
    private StringCallback mStringCallback = new StringCallback() {


        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(MusicPlayerActivity.this, "网络错误");
            // Re-enables the like button so a failed request does not leave it locked.
            if (id == SET_ZAN) {
                llZan.setEnabled(true);
            }
            // After a failed detail load the comment panel is rebuilt for the current mAid with no
            // comment data, so it no longer shows the previous episode's list.
            if (id == GET_INFO) {
                MusicCommentFragment fragment = (MusicCommentFragment) getSupportFragmentManager().findFragmentByTag("comment");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_comment, MusicCommentFragment.newInstance(mAid, null), "comment").commitAllowingStateLoss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            // A new Gson per reply; the SEND_GIFT branch makes its own local one.
            mGson = new Gson();

            if (id == GET_GIFT) {
                ResultForGift gift = mGson.fromJson(response.toString(), ResultForGift.class);
                if (Integer.parseInt(gift.getCode()) == 200) {
                    mList = gift.getResponse();
                } else {
                    ToastUtils.show(MusicPlayerActivity.this, gift.getMsg());
                }
            } else if (id == SEND_GIFT) {
                Gson mGson = new Gson();
                ResultForSendGift result = mGson.fromJson(response.toString(), ResultForSendGift.class);
                if (Integer.parseInt(result.getCode()) == 200) {
                    long money = PreferencesUtils.getLong(MusicPlayerActivity.this, "money");
                    // The amount the reply reports is taken from the stored balance, for example
                    // 1200 - 90 = 1110.
                    long newMoney = money - (long) (result.getResponse().getGiveMoney());
                    PreferencesUtils.putLong(MusicPlayerActivity.this, "money", newMoney);

                    // After 500 ms handler message 2 runs sendGiftOk on the handler's thread.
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

                } else {
                    ToastUtils.show(MusicPlayerActivity.this, result.getMsg());
                }
            } else if (id == GET_INFO) {
                final ResultForComment comment = mGson.fromJson(response.toString(), ResultForComment.class);
                if (Integer.parseInt(comment.getCode()) == 200) {
                    if (comment.getResponse() != null) {
                        // Cover asked at 500 by 500 and shown in both image views.
                        String imagePath = comment.getResponse().getImgUrl().concat("?x-oss-process=image/resize,h_500,w_500");
                        ivImage.setImageURI(Uri.parse(imagePath));
                        Date date = DateUtil.stringToDate(comment.getResponse().getAlbumCreateTime(), DateUtil.yearMonthDayMinuteFormat);
                        // This local time only feeds the date label; the time field used as
                        // playback offset is not changed.
                        String time = DateUtil.getFormatDateStr(date, DateUtil.yearMonthDayFormat);
                        zanNum = Integer.parseInt(comment.getResponse().getFaNum());
                        if (comment.getResponse().getCommentDetails() != null) {
                            commentNum = comment.getResponse().getCommentDetails().size();
                        } else {
                            commentNum = 0;
                        }
                        tvTime.setText(time);
                        ivCollect.setImageURI(Uri.parse(imagePath));
                        albumName = comment.getResponse().getAlbumName();
                        tvName.setText(comment.getResponse().getAlbumName());
                        // getCollectionNum is used both as a number and as label text, so it must
                        // be a decimal integer.
                        collectNum = Integer.parseInt(comment.getResponse().getCollectionNum());
                        tvCollectNum.setText(comment.getResponse().getCollectionNum().concat("次"));
                        tvIntroduce.setText(comment.getResponse().getIntroduce());
                        tvZanNum.setText(String.valueOf(comment.getResponse().getFaNum()).concat("人"));
                        tvButtonZan.setText(String.valueOf(comment.getResponse().getFaNum()));
                        tvMessageNum.setText(String.valueOf(comment.getResponse().getCommentDetails() != null
                                ? comment.getResponse().getCommentDetails().size() : 0));
                        isCollect = Boolean.parseBoolean(comment.getResponse().getIsCollection());
                        url = comment.getResponse().getAudioUrl();
                        // Comment details go to the fragment as JSON; Gson writes "null" when the
                        // list is null.
                        String result = new Gson().toJson(comment.getResponse().getCommentDetails());
                        // The old fragment is removed and the new one added in separate commits;
                        // commitAllowingStateLoss lets this run after the state is saved.
                        MusicCommentFragment fragment = (MusicCommentFragment) getSupportFragmentManager().findFragmentByTag("comment");
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment)
                                    .commitAllowingStateLoss();
                        }
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fl_comment, MusicCommentFragment.newInstance(mAid, result), "comment").commitAllowingStateLoss();

                        if (isCollect) {
                            tvCollect.setText("已收藏");
                        } else {
                            tvCollect.setText("收藏");

                        }
                        isFabulous = Boolean.parseBoolean(comment.getResponse().getIsfabulous());
                        // Rebuilt because mAid may have changed since creation or the last reply.
                        key = mAid + "PlayFalse";
                        isZan = PreferencesUtils.getBoolean(MusicPlayerActivity.this, key);
                        if (isZan) {
                            ivZan.setBackgroundResource(R.drawable.icon_thumb_up_yellows);
                        } else {
                            ivZan.setBackgroundResource(R.drawable.icon_thumb_up);
                        }
                        imageUrl = comment.getResponse().getImgUrl();
                        des = comment.getResponse().getIntroduce();
                        // Starts playback only after the views are filled; with isExits true the
                        // service is still started but the listener is not attached here.
                        play(isExits, url, mAid, comment.getResponse().getImgUrl());
                    }

                } else {
                    ToastUtils.show(MusicPlayerActivity.this, comment.getMsg());
                }
            } else if (id == GET_ALBUM_LIST) {
                ResultForAlbum album = mGson.fromJson(response.toString(), ResultForAlbum.class);
                if (Integer.parseInt(album.getCode()) == 200) {
                    // albumList is replaced only by a non-empty list; currentPosition goes to the
                    // last item whose id equals mAid and stays as it was if none matches.
                    if (album.getResponse().getCollectionNums() != null && album.getResponse().getCollectionNums().size() > 0) {
                        int pos = 0;
                        albumList.clear();
                        for (ResultForAlbum.ResponseBean.CollectionNumsBean bean : album.getResponse().getCollectionNums()) {
                            albumList.add(bean);
                            if (bean.getAId().equals(mAid)) {
                                currentPosition = pos;
                            }
                            pos++;
                        }
                    }
                }
            } else if (GET_COLLECT == id) {
                ResultForAddCollect result = mGson.fromJson(response.toString(), ResultForAddCollect.class);
                if (Integer.parseInt(result.getCode()) == 200) {
                    // Flips only after a 200 code, and the count moves by one in the same
                    // direction; other screens learn of it through CollectRefreshEvent.
                    isCollect = !isCollect;
                    if (isCollect) {
                        tvCollect.setText("已收藏");
                        collectNum = collectNum + 1;
                        tvCollectNum.setText(String.valueOf(collectNum).concat("次"));
                    } else {
                        collectNum = collectNum - 1;
                        tvCollect.setText("收藏");
                        tvCollectNum.setText(String.valueOf(collectNum).concat("次"));
                    }
                    CollectRefreshEvent event = new CollectRefreshEvent();
                    event.isCollect = isCollect;
                    EventBus.getDefault().post(event);

                }
            } else if (id == SET_ZAN) {
                ResultForZan resultForZan = new Gson().fromJson(response.toString(), ResultForZan.class);
                if (Integer.parseInt(resultForZan.getCode()) == 200) {
                    isFabulous = !isFabulous;
                    // Uses the isZan read at click time: not liked adds one and sets the flag,
                    // liked removes one and clears it.
                    if (!isZan) {
                        zanNum = zanNum + 1;
                        ivZan.setBackgroundResource(R.drawable.icon_thumb_up_yellows);
                        PreferencesUtils.putBoolean(MusicPlayerActivity.this, key, true);
                    } else {
                        zanNum = zanNum - 1;
                        ivZan.setBackgroundResource(R.drawable.icon_thumb_up);
                        PreferencesUtils.putBoolean(MusicPlayerActivity.this, key, false);

                    }
                    tvButtonZan.setText(String.valueOf(zanNum));
                    tvZanNum.setText(String.valueOf(zanNum).concat("人"));

                }
                // The like button is re-enabled after any reply, 200 or not.
                llZan.setEnabled(true);
            }
        }
    };

    private void setListener() {
        // On the keyboard's send action, logged-in users post the trimmed text as an
        // InputMessageEvent and the count goes up by one; users not logged in are sent to login.
        etSendMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSend = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String sendMessage = etSendMessage.getText().toString().trim();
                    Log.i(TAG, "sendMessage=" + sendMessage);
                    hideInputManager();
                    if (!mIsLogin) {
                        startToLogin();
                    } else {
                        EventBus.getDefault().post(new InputMessageEvent(sendMessage));
                        etSendMessage.setText("");
                        commentNum = commentNum + 1;
                        tvMessageNum.setText(String.valueOf(commentNum));
                        isSend = true;
                    }

                }
                // Returns true only when the message was posted, so other actions keep their
                // default handling.
                return isSend;
            }
        });
    }

    /**
     * Shows the sent gift with the count as "X" plus the number. It slides over 1500 ms from the
     * parent's origin to 40% across and 50% down. Handler message 1 is queued at 1500 ms and
     * message 0 at 2000 ms, once both slides have ended.
     */
    private void sendGiftOk() {
        mTvNumber.setText("X".concat(number));
        // A null mBitmap leaves the image empty while the count still shows.
        mIvSendGift.setImageBitmap(mBitmap);

        mIvSendGift.invalidate();
        mIbSendGiftOk.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,// 起始点
                Animation.RELATIVE_TO_PARENT, 0.4f,// 结束点
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        mIbSendGiftOk.startAnimation(animation);
        // Runs after the 1500 ms slide ends to start the second slide.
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

        // The finally block posts message 0 again, so the hide also happens if the sleep is
        // interrupted; a second 0 only repeats the hide.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(0);

                }
            }
        }).start();
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there: 0 hides the gift
     * view and clears mBitmap and number, 1 plays the second slide, 2 starts sendGiftOk. The null
     * check stops delayed messages after onDestroy.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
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
                    // Second slide: from 40% to 60% across at a fixed 50% down, over 500 ms.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4f,// 起始点
                            Animation.RELATIVE_TO_PARENT, 0.6f,// 结束点
                            Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                    animation.setDuration(500);
                    mIbSendGiftOk.startAnimation(animation);
                    break;
                case 2:
                    sendGiftOk();
                    break;
            }
            return false;
        }
    });

    /**
     * 记录封面地址并启动播放服务
     */
    private void play(boolean isExits, String url, String aId, String imagePath) {
        // The image path is saved to preferences on the next state event; the play listener is
        // attached only when the service did not already hold this episode.
        mImagePath = imagePath;
        if (!isExits) {
            ivPlay.setOnClickListener(listener);
        }
        play(url, aId);
    }

    /**
     * Without a login it opens login and re-enables the button at once, since no reply will. fType
     * 1 adds a like and 0 removes it.
     */
    private void requestForZan(int fType) {
        if (!mIsLogin) {
            startToLogin();
            llZan.setEnabled(true);
            return;
        }
        String userId = PreferencesUtils.getString(this, "userId");
        Map<String, String> map = new HashMap<>();
        map.put("aId", mAid);
        map.put("fType", String.valueOf(fType));
        map.put("userId", userId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();

        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/fc/addFabulous"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(SET_ZAN)
                .content(map)
                .build();
        call.execute(MusicPlayerActivity.this, false, false, mStringCallback);

    }

    /**
     * dialog方式显示分享面板
     */
    private void initShareView(final String name, final String bcId,
                               final String aId, String imageUrl, final String des) {
        // The share link carries bcId and the episode id as query values.
        final String url = "https://www.share-host.example"
                .concat("/hyapp/share/music/index.html?bcId=")
                .concat(bcId)
                .concat("&id=")
                .concat(aId);
        View setPickerView = LayoutInflater.from(this).inflate(R.layout.dialog_portrait_share, null);
        // Fallback thumbnail for every target while the loaded thumbnail is still null.
        final Bitmap bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.share_image);

        shareViewMain = new ShareViewMain(setPickerView);
        shareViewMain.setShareListener(new ShareViewMain.IShareOnClickListener() {
            @Override
            public void onClick(final int type) {
                // Set for every target, so the next onResume skips the detail reload.
                isShareBack = true;
                if (type == 0 || type == 1) {
                    // Types 0 and 1 build a SendMessageToWX request on a new thread and send it
                    // through BaseApplication.api.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //初始化一个WXWebpageObject，填写url
                            WXWebpageObject wxWebpageObject = new WXWebpageObject();
                            wxWebpageObject.webpageUrl = url;
                            //创建WXMediaMessage对象，该对象用于封装要发送的消息对象
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = wxWebpageObject;
                            msg.title = name;
                            if (bitmap != null) {
                                msg.setThumbImage(bitmap);
                            } else {
                                msg.setThumbImage(bitmap1);
                            }
                            msg.description = "弘愿之音";
                            //构建一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Tags the request with "Req" plus the current time in milliseconds.
                            req.transaction = buildTransaction("Req");//transaction字段用于唯一标识一个请求
                            req.message = msg;
                            // Type 0 sends to a chat session and type 1 to the timeline.
                            if (type == 0) {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                            }
                            //调用api接口，发送数据到微信
                            BaseApplication.api.sendReq(req);
                        }
                    }).start();

                } else {
                    // Types 2, 3 and 4 share the same web page through ShareAction on the QQ,
                    // QZONE and SINA platforms; any other type sends nothing.
                    UMWeb webc = new UMWeb(url);
                    webc.setTitle(name);
                    if (bitmap == null) {

                        webc.setThumb(new UMImage(MusicPlayerActivity.this, bitmap1));
                    } else {
                        webc.setThumb(new UMImage(MusicPlayerActivity.this, bitmap));

                    }
                    webc.setDescription("弘愿之音");
                    switch (type) {
                        case 2:
                            new ShareAction(MusicPlayerActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                                    .setCallback(umShareListener)//回调监听器
                                    .share();
                            break;
                        case 3:
                            new ShareAction(MusicPlayerActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                    .setCallback(umShareListener)//回调监听器
                                    .share();
                            break;
                        case 4:
                            new ShareAction(MusicPlayerActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.SINA)//传入平台
                                    .setCallback(umShareListener)//回调监听器
                                    .share();
                            break;
                    }
                }
            }
        });

        final IOSShareDialog dialog = new IOSShareDialog(this).builder().setView(shareViewMain.getView()).setCancelable(true);
        dialog.show();

    }

    /**
     * A null type gives only the milliseconds, for example 12345 gives "12345", and "Req" gives
     * "Req12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享监听器
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Only a toast is shown for each outcome; playback and screen state are not touched.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MusicPlayerActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortToast(MusicPlayerActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast(MusicPlayerActivity.this, "取消分享");
        }
    };

    /**
     * Plays a downloaded file when exactly one row matches albumId and aId and the given URL
     * otherwise; the current time field is sent as the start offset.
     */
    private void play(String url, String aId) {
        List<Map<String, String>> arrays = mSourceDBHelper.selectItemByAlbumIdAndAId(albumId, aId);
        String s;
        if (arrays.size() == 1) {
            s = arrays.get(0).get(SourceDbHelper.COLUMN_FILE_PATH);
        } else {
            s = url;
        }
        Intent intentPlay = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
        intentPlay.putExtra("url", s);
        intentPlay.putExtra("aId", aId);
        intentPlay.putExtra("time", time);
        startService(intentPlay);
    }

    /**
     * Posts PlayerInfoEvent before unregistering; unbinding then resets the bound views that
     * mHandler checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PlayerInfoEvent());
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        int KeyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCode == KeyEvent.KEYCODE_HOME) {
            handled = true;
            isOpen = false;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
