/*
 * Shows an album's episodes as a checkable list and starts batch downloads by posting a
 * DownInfoEvent over EventBus for each selected episode that is not yet finished. onCreate reads
 * the album from the Intent and builds per-album preference keys. The first onResume fills the
 * list from the Intent's JSON, marking each row finished or queued from the two database helpers.
 * Picking a range in the selector asks the server for episodes, and mStringCallback rebuilds the
 * rows. StateEvent and DownedEvent handlers update row states and the download button, and batch
 * counters are stored in preferences so they survive restarts.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.DownFileAdapter;
import com.zennovel.live.bean.MediaInfo;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.bean.ResultForDownNum;
import com.zennovel.live.bean.ResultForDownNum.ResponseBean;
import com.zennovel.live.bean.event.DownInfoEvent;
import com.zennovel.live.bean.event.DownedEvent;
import com.zennovel.live.bean.event.StateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.inter.IDownInfo;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.pickerview.AlbumPickerViewMain;
import com.zennovel.live.widget.searchview.SearchView;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSAlbumBottomAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专辑批量下载页面
 */

public class DownActivity extends BaseActivity {

    private String TAG = "DownActivity";

    @BindView(R.id.iv_back)
    ImageView mBackView;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.iv_message)
    ImageView mMessage;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;

    @BindView(R.id.tv_edit)
    TextView mEdit;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @BindView(R.id.bt_down_all)
    Button btDownAll;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    /**
     * Built by the first initSelectAlbum call and reused on later openings of the selector.
     */
    private IOSAlbumBottomAlertDialog dialog;

    @BindView(R.id.tv_episode_count)
    TextView tvEpisodeCount;
    @BindView(R.id.rb_select_all)
    ImageButton rbSelectAll;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.ll_select_album)
    LinearLayout llSelectAlbum;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;

    @BindView(R.id.iv_litte_title)
    TextView litteTitle;

    /**
     * Recreated each time the selector opens, bounded by the current maxNumber.
     */
    private AlbumPickerViewMain albumPickerViewMain;

    private String mAlbumName;
    /**
     * count is the album's episode total from the Intent; onResume compares it with the number of
     * finished rows to pick the label. playNum is sent as a string in every DownInfoEvent.
     */
    private int count, playNum;
    private String imagePath;
    /**
     * Re-read from the adapter after each list build and passed to the picker as its upper bound.
     */
    private int maxNumber;
    private boolean mSelectAll;
    /**
     * JSON array of episodes from the Intent; when null or empty the list stays empty until a
     * range is picked.
     */
    private String result = null;
    /**
     * Each key joins bcId, a fixed word and isVideo, so the audio and video lists of one album
     * keep separate state; for example bcId "42" with isVideo 1 gives key "42Down1" and totalKey
     * "42totalDown1".
     */
    private String key, SAKey, dFKey, lastKey, totalKey;

    private boolean isDown;      //当前专辑是否正在下载

    private QueueDbHelper mQueueDbHelper;

    private DownFileAdapter mAdapter;

    private String bcId;

    private int playFrequency;

    /**
     * Replaced by a new instance for every episode in initView, so each adapter row is its own
     * object.
     */
    private ResponseBean downBean;

    private Unbinder unbinder;

    /**
     * Used as the request id in requestForAlbum; onResponse ignores responses carrying any other
     * id.
     */
    private int getExp = 1;

    /**
     * Finished or failed rows counted so far in the current batch, reloaded from totalKey on each
     * StateEvent.
     */
    private int code;
    /**
     * Failures in the current batch, restored from lastKey in initView and reset when a batch
     * completes.
     */
    private int lestCode;
    private String timeLong;
    private int isVideo;        //0 音频 1视频
    private SourceDbHelper mHelper;
    /**
     * Successful downloads of the last completed batch, restored from dFKey; onEventState
     * subtracts it from the selected count to get the batch target.
     */
    private int downloadCode;

    /**
     * The adapter sends what 0 with an episode id in obj when a row is tapped; this toggles that
     * row and brings the select-all icon and label in line with the adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            if (msg.what == 0) {
                mAdapter.setItemCheckByPosition((String) msg.obj);
                mSelectAll = mAdapter.isSelectAll();
                if (mSelectAll) {
                    rbSelectAll.setImageResource(R.drawable.icon_checked_label);
                    tvLabel.setText("取消全选");
                } else {
                    rbSelectAll.setImageResource(R.drawable.icon_uncheck_label);
                    tvLabel.setText("全选本页");
                }
            }

        }
    };

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below only run while
        // the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_down);
        unbinder = ButterKnife.bind(this);
        bcId = getIntent().getStringExtra("bcId");
        mAlbumName = getIntent().getStringExtra("albumName");
        imagePath = getIntent().getStringExtra("imagePath");
        result = getIntent().getStringExtra("result");
        // Missing int extras fall back to 0, so an absent isVideo means audio.
        count = getIntent().getIntExtra("count", 0);
        isVideo = getIntent().getIntExtra("isVideo", 0);
        playNum = getIntent().getIntExtra("playNum", 0);
        // Keys are built once here; all later reads and writes in this activity use these same
        // strings.
        key = bcId + "Down" + isVideo;
        SAKey = bcId + "SelectAll" + isVideo;
        dFKey = bcId + "Finish" + isVideo;
        lastKey = bcId + "Downed" + isVideo;
        totalKey = bcId + "totalDown" + isVideo;
        // initView replaces this helper with a new one on the first resume.
        mQueueDbHelper = new QueueDbHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on the first resume only, and creates mHelper, which is used on the next lines.
        if (mAdapter == null) {
            initView();
        }
        // A non-zero queue count means episodes of this album are still queued, so the controls
        // are locked. The label follows finished rows: with count 20 and 20 finished rows in the
        // source database it reads 取消全选.
        if (mQueueDbHelper.getCountByDownId(bcId) != 0) {
            if (mHelper.selectItemByAlbumId(bcId).size() == count) {
                tvLabel.setText("取消全选");
            } else {
                tvLabel.setText("全选本页");
            }
            tvLabel.setEnabled(false);
            llSelectAll.setEnabled(false);
            btDownAll.setText("正在下载...");
            btDownAll.setEnabled(false);
        } else {
            tvLabel.setEnabled(true);
            llSelectAll.setEnabled(true);
            btDownAll.setEnabled(true);
            btDownAll.setText("立即下载");
            tvLabel.setText("全选本页");
        }
    }


    /**
     * Hides unused toolbar parts, restores saved flags and counters, wires the click listener and
     * fills the adapter from the Intent's JSON.
     */
    private void initView() {
        mHelper = new SourceDbHelper(this);
        mQueueDbHelper = new QueueDbHelper(this);
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("批量下载");
        tvLabel.setFocusable(true);
        btDownAll.setFocusable(true);

        // Restores this album's saved state, with 0 as the default for the two counters.
        isDown = PreferencesUtils.getBoolean(this, key);
        mSelectAll = PreferencesUtils.getBoolean(this, SAKey);
        downloadCode = PreferencesUtils.getInt(this, dFKey, 0);
        lestCode = PreferencesUtils.getInt(this, lastKey, 0);


        mBackView.setOnClickListener(listener);
        llSelectAlbum.setOnClickListener(listener);
        btDownAll.setOnClickListener(listener);
        llSelectAll.setOnClickListener(listener);
        tvLabel.setOnClickListener(listener);

        // The adapter receives mHandler, so row taps come back through handleMessage on the main
        // thread.
        mAdapter = new DownFileAdapter(this, mHandler);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);

        // Without JSON from the Intent, no rows are added here.
        if (result != null && result.length() > 0) {
            // getObjectList never returns null; unreadable JSON yields an empty list and a "共0集"
            // count.
            List<ResultForAlbum.ResponseBean.CollectionNumsBean> arrays = getObjectList(result, ResultForAlbum.ResponseBean.CollectionNumsBean.class);
            // list holds this album's finished downloads; downList holds every queued row, matched
            // below by episode id.
            List<Map<String, String>> list = mHelper.selectItemByAlbumId(bcId);
            List<Map<String, String>> downList = mQueueDbHelper.selectAll();
            Log.e("m_tag", downList.toString() + downList.size());
            if (arrays != null) {
                mAdapter.clear();
                tvEpisodeCount.setText("共".concat(String.valueOf(arrays.size()).concat("集")));
                for (ResultForAlbum.ResponseBean.CollectionNumsBean items : arrays) {
                    downBean = new ResponseBean();
                    // Each row starts unchecked and not downloaded; the two loops below may change
                    // its state, and the queue loop runs last so a queued state wins over
                    // finished.
                    downBean.setCheck(false);
                    downBean.setState(QueueDbHelper.DOWNLOAD_NON_DOWN);
                    downBean.setAudio_url(items.getAudioUrl());
                    downBean.setAlbum_name(items.getAlbumName());
                    downBean.setCollection_number(items.getCollectionNumber());
                    downBean.setId(items.getAId());
                    downBean.setImgUrl(items.getImgUrl());
                    playFrequency = items.getPlayFrequency();
                    downBean.setPlay_frequency(playFrequency);
                    downBean.setvId(items.getvId());
                    timeLong = items.getTimeLong();
                    // A non-numeric time length throws NumberFormatException here and stops the
                    // build.
                    downBean.setTime_long(Integer.parseInt(timeLong));
                    if (list != null) {
                        // With a finished list present, the row image is replaced by the album
                        // image from the Intent.
                        downBean.setImgUrl(imagePath);
                        for (Map<String, String> map : list) {
                            // A matching finished episode keeps its local file path for playback.
                            if (map.get(SourceDbHelper.COLUMN_EPISODE_ID).equals(items.getAId())) {
                                downBean.setState(QueueDbHelper.DOWNLOADED_FINISH);
                                downBean.setLocalFilePath(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                            }
                        }
                    }
                    if (downList != null) {
                        items.setImgUrl(imagePath);
                        for (Map<String, String> downItem : downList) {
                            // The queue stores state as a string and it is parsed to the row's int
                            // state; a non-numeric value throws.
                            if (downItem.get(QueueDbHelper.COLUMN_DOWN_ID).equals(items.getAId())) {
                                downBean.setState(Integer.parseInt(downItem.get(QueueDbHelper.COLUMN_STATE)));
                            }
                        }
                    }
                    mAdapter.addItem(downBean);
                }
                // Read after the fill so the picker bound matches the rows just added.
                maxNumber = mAdapter.getMaxNumber();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Parses a JSON array string and converts each element to cls with Gson. Any exception is
     * printed and the items parsed before it are returned; for input like [{...},{...}] two items
     * come back, and a non-array gives an empty list.
     */
    public static <T> List<T> getObjectList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonArray arry = new JsonParser().parse(jsonString).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                list.add(gson.fromJson(jsonElement, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Posts bcId and the start position as form data, adding userId only when logged in; the
     * request carries getExp as its id so mStringCallback can recognise it.
     */
    private void requestForAlbum(String starPos) {
        Map<String, String> params = new HashMap<>();
        String userId = PreferencesUtils.getString(this, "userId");
        if (mIsLogin) {
            params.put("userId", userId);
        }
        params.put("bcId", bcId);
        params.put("start", starPos);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        RequestCall call = postStringBuilder.url(ServerConfig.IP.concat("/av/getAlbumDetailBum"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(getExp).content(params).build();
        call.execute(this, false, false, mStringCallback);
    }


    /**
     * onError only shows a network toast and leaves the rows untouched; onResponse rebuilds the
     * list for the chosen range.
     */
    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(DownActivity.this, getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            if (id == getExp) {
                // Rows are cleared before parsing, so a non-200 code or an empty response leaves
                // the list empty.
                mAdapter.clear();
                Gson gson = new Gson();
                ResultForDownNum bean = gson.fromJson(response.toString(), ResultForDownNum.class);
                // The code arrives as a string; a non-numeric value throws NumberFormatException.
                if (Integer.parseInt(bean.getCode()) == 200) {
                    if (bean.getResponse() != null && bean.getResponse().size() > 0) {
                        tvEpisodeCount.setText("共".concat(String.valueOf(bean.getResponse().size()).concat("集")));
                        // Same merge as initView, except finished rows are checked against the
                        // file system below.
                        List<Map<String, String>> list = mHelper.selectItemByAlbumId(bcId);
                        List<Map<String, String>> downList = mQueueDbHelper.selectAll();

                        if (bean.getResponse() != null) {
                            mAdapter.clear();
                            for (ResponseBean responseBean : bean.getResponse()) {
                                ResponseBean numsBean = new ResponseBean();
                                numsBean.setDowned(false);
                                numsBean.setState(QueueDbHelper.DOWNLOAD_NON_DOWN);
                                // Every row shows the album image from the Intent rather than a
                                // per-episode image.
                                numsBean.setImgUrl(imagePath);
                                numsBean.setId(responseBean.getId());
                                numsBean.setAlbum_name(responseBean.getAlbum_name());
                                numsBean.setAudio_url(responseBean.getAudio_url());
                                numsBean.setPlay_frequency(responseBean.getPlay_frequency());
                                numsBean.setCollection_number(responseBean.getCollection_number());
                                numsBean.setTime_long(responseBean.getTime_long());
                                numsBean.setCheck(false);
                                if (list != null) {
                                    for (Map<String, String> map : list) {
                                        if (map.get(SourceDbHelper.COLUMN_EPISODE_ID).equals(responseBean.getId())) {
                                            // When the recorded file is gone, its database row is
                                            // deleted and the episode stays not downloaded, so it
                                            // can be selected again.
                                            if (new File(map.get(SourceDbHelper.COLUMN_FILE_PATH)).exists()) {
                                                numsBean.setState(QueueDbHelper.DOWNLOADED_FINISH);
                                                numsBean.setLocalFilePath(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                                            } else {
                                                mHelper.deleteByEpisodeIdAndAlbumId(map.get(SourceDbHelper.COLUMN_EPISODE_ID), bcId);
                                            }
                                        }
                                    }
                                }
                                if (downList != null) {
                                    for (Map<String, String> downItem : downList) {
                                        // Queue state is applied last and overrides a finished
                                        // state found above.
                                        if (downItem.get(QueueDbHelper.COLUMN_DOWN_ID).equals(numsBean.getId())) {
                                            numsBean.setState(Integer.parseInt(downItem.get(QueueDbHelper.COLUMN_STATE)));
                                        }
                                    }
                                }
                                mAdapter.addItem(numsBean);
                            }
                            // Updated so the next opening of the selector uses the new row count.
                            maxNumber = mAdapter.getMaxNumber();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_select_all:
                    // The toggle follows the rows shown: a later visit's rows open unticked,
                    // whatever flag was saved.
                    mSelectAll = mAdapter.isSelectAll();
                    // Toggles every row through the adapter and saves the result under SAKey.
                    if (!mSelectAll) {
                        mAdapter.setSelectAll(!mSelectAll);
                        rbSelectAll.setImageResource(R.drawable.icon_checked_label);
                        tvLabel.setText("取消全选");
                        PreferencesUtils.putBoolean(DownActivity.this, SAKey, true);
                    } else {
                        mAdapter.setSelectAll(!mSelectAll);
                        rbSelectAll.setImageResource(R.drawable.icon_uncheck_label);
                        tvLabel.setText("全选本页");
                        PreferencesUtils.putBoolean(DownActivity.this, SAKey, false);
                    }
                    break;
                case R.id.ll_select_album:
                    initSelectAlbum();
                    break;
                case R.id.bt_down_all:
                    // When not logged in, the user is sent to login and nothing is posted.
                    if (mIsLogin) {
                        List<ResponseBean> list = mAdapter.getAllSelect();
                        Log.e("m_tag", "onClick: " + list.toString());
                        boolean posted = false;
                        for (ResponseBean item : list) {
                            // Rows already finished or unchecked are skipped even if getAllSelect
                            // returned them.
                            if (item.getState() != QueueDbHelper.DOWNLOADED_FINISH && item.isCheck()) {
                                // Audio episodes use audio_url directly as the download source.
                                if (isVideo == 0) {
                                    DownInfoEvent downInfoEvent = new DownInfoEvent(DownActivity.this.mAlbumName, bcId, item.getAlbum_name(),
                                            String.valueOf(item.getCollection_number()), item.getId(), isVideo, item.getAudio_url(),
                                            QueueDbHelper.DOWNLOAD_WAITING, imagePath, String.valueOf(playNum), String.valueOf(item.getPlay_frequency()), String.valueOf(item.getTime_long()));
                                    Log.e("m_tag", "需要下载的音频的-----Vid=" + downInfoEvent.toString());
                                    EventBus.getDefault().post(downInfoEvent);
                                    posted = true;
                                } else if (isVideo == 1) {
                                    // For video, audio_url holds MediaInfo JSON and the vid of its
                                    // first data entry is used; a data list with no entries throws
                                    // here.
                                    Gson mGson = new Gson();
                                    MediaInfo bean = mGson.fromJson(item.getAudio_url(), MediaInfo.class);
                                    DownInfoEvent downInfoEvent = new DownInfoEvent(DownActivity.this.mAlbumName, bcId, item.getAlbum_name(),
                                            String.valueOf(item.getCollection_number()), item.getId(), isVideo, bean.getData().get(0).getVid(),
                                            QueueDbHelper.DOWNLOAD_WAITING, imagePath, String.valueOf(playNum), String.valueOf(item.getPlay_frequency()), String.valueOf(item.getTime_long()));
                                    Log.e("m_tag", "需要下载的视频的-----Vid=" + downInfoEvent.toString());
                                    Log.i(TAG, "需要下载的视频的-----Vid=" + bean.getData().get(0).getVid());
                                    EventBus.getDefault().post(downInfoEvent);
                                    posted = true;
                                }
                            }
                        }
                        // Controls are locked whenever any download is posted, and the album's
                        // downloading flag is persisted under key.
                        if (posted) {
                            btDownAll.setText("正在下载...");
                            btDownAll.setEnabled(false);
                            llSelectAll.setEnabled(false);
                            PreferencesUtils.putBoolean(DownActivity.this, key, true);
                        }
                    } else {
                        DownActivity.this.startToLogin();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    //eventbus 用于更新列表中各集的下载状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventState(StateEvent event) {
        // The running total is re-read from preferences on every event, so counting continues
        // across activity restarts. A row of this page turning finished or failed advances it once
        // (an event of an item that already reads finished is not counted again), and only
        // failures advance lestCode.
        code = PreferencesUtils.getInt(this, totalKey, 0);
        // Each StateEvent carries one episode id and its new state.
        IDownInfo info = event.getInfo();
        Log.i(TAG, "修改UI中的下载状态 | aId=" + info.getEpisodeId() + " | " + info.getDownState());
        // Returns whether a row of this page actually changed, which is what guards the counting
        // below.
        boolean changed = mAdapter.setDownLoadingById(info.getEpisodeId(), info.getDownState());

        if (changed && (event.getInfo().getDownState() == QueueDbHelper.DOWNLOADED_FINISH || event.getInfo().getDownState() == QueueDbHelper.DOWNLOAD_FAIL)) {
            if (event.getInfo().getDownState() == QueueDbHelper.DOWNLOAD_FAIL) {
                lestCode++;
            }
            code++;
            // The batch is complete when code reaches the selected count minus downloadCode. With
            // 10 selected and downloadCode 4, the sixth event completes it; with one failure dFKey
            // becomes 6 - 1 = 5 and both counters reset.
            if (code == mAdapter.getAllSelect().size() - downloadCode) {
                PreferencesUtils.putInt(this, dFKey, code - lestCode);
                code = 0;
                setDownEnable();
                lestCode = 0;
            }
            // Written after every counted event so a restart resumes the same batch.
            PreferencesUtils.putInt(this, lastKey, lestCode);
            PreferencesUtils.putInt(this, totalKey, code);
        }

    }

    //eventbus 当前专辑的下载队列清空后恢复下载按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkSelectAllResult(DownedEvent downedEvent) {
        // Events for other albums are ignored, and controls unlock only once no queued rows of
        // this album remain.
        if (downedEvent.getAlbumId().equals(bcId)) {
            if (mQueueDbHelper.getCountByDownId(bcId) == 0) {
                tvLabel.setEnabled(true);
                llSelectAll.setEnabled(true);
                btDownAll.setEnabled(true);
                btDownAll.setText("立即下载");
                tvLabel.setText("全选本页");
            }
        }
    }


    /**
     * Clears the downloading flag for this album and re-enables the select-all row.
     */
    public void setDownEnable() {
        Log.e("m_tag", "setDownEnable: ");
        btDownAll.setText("立即下载");
        btDownAll.setEnabled(true);
        PreferencesUtils.putBoolean(this, key, false);
        // mSelectAll is taken from the saved flag rather than the adapter; tvLabel is not changed
        // here.
        mSelectAll = PreferencesUtils.getBoolean(this, SAKey);
        llSelectAll.setEnabled(true);

    }

    /**弹出选集选择框
     *
     */
    private void initSelectAlbum() {
        // A fresh picker view is inflated on every call, sized by maxNumber.
        final View setPickerView = LayoutInflater.from(this).inflate(
                R.layout.ios_picker_album, null);
        albumPickerViewMain = new AlbumPickerViewMain(setPickerView, this, maxNumber);
        albumPickerViewMain.setOnClickListener(new AlbumPickerViewMain.IImageOnClickListener() {

            @Override
            public void onClick(int id, String title) {
                // The picked id becomes the start position of the request; a title T is shown as
                // "(T)".
                dialog.dismiss();
                String str = "(".concat(title).concat(")");
                tvCollectNum.setText(str);
                requestForAlbum(String.valueOf(id));
            }
        });
        // The dialog and its view are set only on the first call; later calls reuse that dialog.
        if (dialog == null) {
            dialog = new IOSAlbumBottomAlertDialog(DownActivity.this)
                    .builder(llTitle, 0).setView(setPickerView);
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this activity, and unbinding releases the
        // ButterKnife views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


}
