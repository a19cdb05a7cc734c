/*
 * Shows the episodes of one album in a list and marks each one's download state by merging the
 * episode data with two local databases: finished files from SourceDbHelper and queued downloads
 * from QueueDbHelper. The first list comes from a JSON array passed in the arguments. Choosing a
 * start position in the bottom picker dialog sends a server request, and its callback rebuilds the
 * list. Row actions from the adapter arrive as Messages on a Handler, which either opens the audio
 * or video player or posts a DownInfoEvent on EventBus. EventBus subscribers update row download
 * states and play counts; registration happens in onCreate and is undone in onDestroy.
 */
package com.zennovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zennovel.live.R;
import com.zennovel.live.activity.MusicPlayerActivity;
import com.zennovel.live.activity.VideoPlayerActivity;
import com.zennovel.live.adapter.DownAdapter;
import com.zennovel.live.bean.MediaInfo;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.bean.ResultForDownNum;
import com.zennovel.live.bean.event.AddPlayNum;
import com.zennovel.live.bean.event.AddPlayNumEvent;
import com.zennovel.live.bean.event.DownInfoEvent;
import com.zennovel.live.bean.event.StateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.inter.IDownInfo;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.pickerview.AlbumPickerViewMain;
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

public class AlbumListFragment extends BaseFragment {
    private String TAG = "AlbumListFragment";

    LinearLayout llSelectAlbum;
    LinearLayout llTargetView;

    /**
     * Chooses the media kind everywhere it is read: 0 means audio and 1 means video. For any other
     * value, row taps and download requests do nothing.
     */
    private int isVideo = 0;
    /**
     * JSON array text of the episodes, parsed once in onCreateView. A string that is not an array,
     * or cannot be parsed, gives an empty list.
     */
    private String result;
    /**
     * 专辑ID
     */
    private String bcId;
    private String className;
    private DownAdapter mAdapter;

    /**
     * Request id attached to the album request; onResponse acts only when the id it gets back
     * equals this value.
     */
    private int GET_ALBUM_NUM = 2;
    private AlbumPickerViewMain albumPickerViewMain;
    private IOSAlbumBottomAlertDialog dialog;
    private RecyclerView rvList;
    /**
     * Passed to the dialog builder together with llTargetView, so it matters only when the dialog
     * is first built.
     */
    private int topSize;
    /**
     * Album play count. It is increased by each AddPlayNumEvent and sent as a string inside every
     * DownInfoEvent.
     */
    private int playNum;
    private TextView tvCollectNum;
    /**
     * Upper bound given to the episode picker. It is read from the adapter only after the first
     * fill in onCreateView.
     */
    private int maxNumber = 0;
    private Unbinder unbinder;
    private String imagePath;
    private SourceDbHelper mHelper;
    private QueueDbHelper mQueueDbHelper;
    /**
     * After a server reload, this field and timeLong hold the values of the last episode processed
     * in onResponse.
     */
    private int playFrequency;
    private int timeLong;
    private LinearLayout llSort;

    /**
     * Every value goes into the argument Bundle so that it survives fragment recreation; onCreate
     * reads each one back under the same key.
     */
    public static AlbumListFragment newInstance(String
                                                        result, int isVideo, String
                                                        className, String bcId, int
                                                        topSize, int playNum, String
                                                        imagePath) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("result", result);
        args.putInt("isVideo", isVideo);
        args.putString("className", className);
        args.putString("bcId", bcId);
        args.putInt("topSize", topSize);
        args.putInt("playNum", playNum);
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. Without them the fragment neither registers with EventBus nor
        // creates the two database helpers that onCreateView and the callbacks query.
        if (getArguments() != null) {

            // Registered here and unregistered in onDestroy, so the subscribers below receive
            // events for the whole fragment lifetime, not only while its view exists.
            EventBus.getDefault().register(this);

            result = getArguments().getString("result");
            isVideo = getArguments().getInt("isVideo");
            bcId = getArguments().getString("bcId");
            className = getArguments().getString("className");
            topSize = getArguments().getInt("topSize");
            playNum = getArguments().getInt("playNum");
            imagePath = getArguments().getString("imagePath");

            mHelper = new SourceDbHelper(getActivity());
            mQueueDbHelper = new QueueDbHelper(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_list, container, false);
        unbinder = ButterKnife.bind(getActivity());
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        llSelectAlbum = (LinearLayout) rootView.findViewById(R.id.ll_select_album);
        llTargetView = (LinearLayout) rootView.findViewById(R.id.ll_target_view);
        tvCollectNum = (TextView) rootView.findViewById(R.id.tv_collect_num);
        llSort = (LinearLayout) rootView.findViewById(R.id.ll_sort);

        // The adapter gets the Handler, so row taps and download buttons come back as Messages
        // handled further down.
        mAdapter = new DownAdapter(handler);
        //设置布局管理器
        rvList.setLayoutManager(new LinearLayoutManager(this.getActivity(), OrientationHelper.VERTICAL, false));
        //设置Adapter
        rvList.setAdapter(mAdapter);
        // getObjectList always returns a list. On bad input it is empty, and the header then reads
        // "共0集".
        List<ResultForAlbum.ResponseBean.CollectionNumsBean> arrays = getObjectList(result, ResultForAlbum.ResponseBean.CollectionNumsBean.class);

        Log.i(TAG, "Result=" + result + " | size=" + arrays.size());

        llSelectAlbum.setOnClickListener(listener);
        llSort.setOnClickListener(listener);

        // Login controls both database lookups. When the user is logged out, both lists stay null
        // and every episode keeps DOWNLOAD_NON_DOWN.
        boolean isLogin = PreferencesUtils.getBoolean(getActivity(), "isLogin");

        List<Map<String, String>> list = null;
        List<Map<String, String>> downList = null;
        if (isLogin) {
            list = mHelper.selectItemByAlbumId(bcId);
        }

        if (isLogin) {
            downList = mQueueDbHelper.selectAll();
        }

        if (arrays != null) {
            mAdapter.clear();
            // The header shows the entry count, for example "共12集" for 12 parsed episodes.
            tvCollectNum.setText("共".concat(String.valueOf(arrays.size()).concat("集")));

            // For each episode the state starts at DOWNLOAD_NON_DOWN. A source-database row whose
            // file still exists then sets DOWNLOADED_FINISH and the local path. After that, a
            // matching queue row replaces the state.
            for (ResultForAlbum.ResponseBean.CollectionNumsBean bean : arrays) {
                bean.setState(QueueDbHelper.DOWNLOAD_NON_DOWN);
                if (list != null) {
                    bean.setImgUrl(imagePath);
                    for (Map<String, String> map : list) {
                        if (map.get(SourceDbHelper.COLUMN_EPISODE_ID).equals(bean.getAId())) {
                            File file = new File(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                            if (file.exists()) {
                                bean.setState(QueueDbHelper.DOWNLOADED_FINISH);
                                bean.setLocalFilePath(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                            } else {
                                // A record whose file no longer exists on disk is removed from the
                                // source database, so the episode stays not downloaded.
                                mHelper.deleteByEpisodeIdAndAlbumId(map.get(SourceDbHelper.COLUMN_EPISODE_ID), bcId);
                            }
                        }
                    }
                }

                // This check runs after the finished-file check, so a queue row's state replaces
                // DOWNLOADED_FINISH. If several queue rows share the episode id, the last one
                // wins.
                if (downList != null && isLogin) {
                    bean.setImgUrl(imagePath);
                    for (Map<String, String> map : downList) {
                        if (map.get(QueueDbHelper.COLUMN_DOWN_ID).equals(bean.getAId())) {
                            bean.setState(Integer.parseInt(map.get(QueueDbHelper.COLUMN_STATE)));
                        }
                    }
                }

                mAdapter.addItem(bean);
            }
            // Read after all rows are added and before sorting; the picker built in
            // initSelectAlbum uses this value as its range.
            maxNumber = mAdapter.getMaxNumber();
            // The same call the ll_sort button makes, applied once after the list is filled.
            mAdapter.sortOrReverse();
        }

        return rootView;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_select_album:
                    initSelectAlbum(topSize);
                    break;

                case R.id.ll_sort:
                    mAdapter.sortOrReverse();
                    break;
            }
        }
    };

    /**
     * Parses the text as a top-level JSON array and converts each element to cls with Gson. Any
     * exception is printed and the elements converted so far are returned. For example, if the
     * third element fails, the list holds the first two.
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


    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure only a toast is shown; the current list is left unchanged.
            ToastUtil.showShortToast(getActivity(), getActivity().getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Gson gson = new Gson();

            if (GET_ALBUM_NUM == id) {

                List<Map<String, String>> list = null;
                List<Map<String, String>> downStateList = null;

                // Same login gating as in onCreateView, here read from mIsLogin.
                if (mIsLogin) {
                    list = mHelper.selectItemByAlbumId(bcId);
                }

                if (mIsLogin) {
                    downStateList = mQueueDbHelper.selectAll();
                }

                ResultForDownNum bean = gson.fromJson(response.toString(), ResultForDownNum.class);
                // The code string is parsed as an integer, and only 200 rebuilds the list. The
                // clear runs before the size check, so a 200 with an empty response empties the
                // list but leaves the header count as it was.
                if (Integer.parseInt(bean.getCode()) == 200) {
                    mAdapter.clear();

                    if (bean.getResponse() != null && bean.getResponse().size() > 0) {
                        tvCollectNum.setText("共".concat(String.valueOf(bean.getResponse().size()).concat("集")));
                        //循环遍历数据
                        for (ResultForDownNum.ResponseBean responseBean : bean.getResponse()) {
                            // Each server entry is copied into the adapter's bean type, so server
                            // reloads and argument parsing feed the same adapter rows.
                            ResultForAlbum.ResponseBean.CollectionNumsBean numsBean = new ResultForAlbum.ResponseBean.CollectionNumsBean();
                            numsBean.setState(QueueDbHelper.DOWNLOAD_NON_DOWN);
                            numsBean.setImgUrl(imagePath);
                            numsBean.setAId(responseBean.getId());

                            numsBean.setAlbumName(responseBean.getAlbum_name());
                            numsBean.setAudioUrl(responseBean.getAudio_url());
                            playFrequency = responseBean.getPlay_frequency();
                            numsBean.setPlayFrequency(playFrequency);
                            numsBean.setCollectionNumber(responseBean.getCollection_number());
                            timeLong = responseBean.getTime_long();
                            // The adapter bean stores the duration as a string, so the integer
                            // from the server is converted here.
                            numsBean.setTimeLong(String.valueOf(timeLong));

                            // Same merge order as in onCreateView: a finished file with an
                            // existing path sets DOWNLOADED_FINISH, and a missing file deletes its
                            // record.
                            if (list != null) {
                                for (Map<String, String> map : list) {
                                    if (map.get(SourceDbHelper.COLUMN_EPISODE_ID).equals(responseBean.getId())) {
                                        File file = new File(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                                        if (file.exists()) {
                                            numsBean.setState(QueueDbHelper.DOWNLOADED_FINISH);
                                            numsBean.setLocalFilePath(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                                        } else {
                                            mHelper.deleteByEpisodeIdAndAlbumId(map.get(SourceDbHelper.COLUMN_EPISODE_ID), bcId);
                                        }
                                    }
                                }
                            }

                            // No separate login check is needed here, because downStateList is
                            // non-null only when mIsLogin was true.
                            if (downStateList != null) {
                                for (Map<String, String> map : downStateList) {
                                    if (map.get(QueueDbHelper.COLUMN_DOWN_ID).equals(responseBean.getId())) {
                                        numsBean.setState(Integer.parseInt(map.get(QueueDbHelper.COLUMN_STATE)));
                                    }
                                }
                            }
                            mAdapter.addItem(numsBean);
                        }
                    }
                    // The rebuilt list gets the same sort call as the first fill.
                    mAdapter.sortOrReverse();

                }

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 is a row tap, with the adapter position boxed in obj. It is used both to
            // fetch the bean and as the "position" extra.
            if (msg.what == 0) {
                int positon = (int) msg.obj;
                ResultForAlbum.ResponseBean.CollectionNumsBean bean = (mAdapter.getItemByPosition(positon));

                // The audio branch saves the episode's audio URL under "audioPlayingUrl" before
                // starting the player, and passes a time of -1.
                if (isVideo == 0) {
                    Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                    intent.putExtra("aId", bean.getAId());
                    intent.putExtra("albumId", bcId);
                    intent.putExtra("albumName", className);
                    intent.putExtra("onlyOpen", false);
                    intent.putExtra("position", positon);
                    intent.putExtra("imagePath", bean.getImgUrl());

                    PreferencesUtils.putString(getActivity(), "audioPlayingUrl", bean.getAudioUrl());
                    intent.putExtra("time", -1);
                    startActivity(intent);
                } else if (isVideo == 1) {
                    // The MP4 address is saved to preferences before the player starts. The host
                    // activity is then finished, so going back does not return to this list.
                    getVideoUrl(bean.getAudioUrl());
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("aId", bean.getAId());
                    intent.putExtra("albumId", bcId);
                    intent.putExtra("episodeName", "第".concat(String.valueOf(bean.getCollectionNumber()).concat("集")));
                    intent.putExtra("episodeNumber", String.valueOf(bean.getCollectionNumber()));
                    intent.putExtra("albumName", className);
                    intent.putExtra("vid", bean.getvId());
                    intent.putExtra("imagePath", bean.getImgUrl());
                    intent.putExtra("position", positon);
                    startActivity(intent);
                    getActivity().finish();
                }
            } else if (msg.what == QueueDbHelper.OPERATION_ADD) {

                if (mIsLogin) {
                    ResultForAlbum.ResponseBean.CollectionNumsBean bean = (mAdapter.getItemByPosition(msg.arg1));
                    if (isVideo == 0) {
                        // For audio, the episode's audio URL is the download source, and the event
                        // starts in DOWNLOAD_WAITING.
                        DownInfoEvent event = new DownInfoEvent(className, bcId, bean.getAlbumName(), String.valueOf(bean.getCollectionNumber()), bean.getAId(), isVideo, bean.getAudioUrl(), QueueDbHelper.DOWNLOAD_WAITING, bean.getImgUrl(), String.valueOf(playNum), String.valueOf(bean.getPlayFrequency()), String.valueOf(bean.getTimeLong()));

                        EventBus.getDefault().post(event);
                    } else if (isVideo == 1) {

                        // For video, the audioUrl field holds JSON describing the media. The vid
                        // of its first data entry is sent as the download source.
                        String url = bean.getAudioUrl();
                        //获取下载地址
                        Gson gson = new Gson();
                        MediaInfo info = gson.fromJson(url, MediaInfo.class);

                        DownInfoEvent event = new DownInfoEvent(className, bcId, bean.getAlbumName(), String.valueOf(bean.getCollectionNumber()), bean.getAId(), isVideo, info
                                .getData().get(0).getVid(), QueueDbHelper.DOWNLOAD_WAITING, bean.getImgUrl(), String.valueOf(playNum), String.valueOf(bean.getPlayFrequency()), String.valueOf(bean.getTimeLong()));

                        EventBus.getDefault().post(event);
                    }
                } else {
                    // Logged-out users are sent to login, and no download event is posted.
                    startToLogin();
                }

            }
        }
    };


    /**
     * Sends a form-encoded POST with the start position and album id. Tagging it with
     * GET_ALBUM_NUM routes the response into the rebuild branch of mStringCallback.
     */
    private void requestForAlbum(String
                                         starPos) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("start", starPos);
        map.put("bcId", bcId);

        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/getAlbumDetailBum"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(GET_ALBUM_NUM)
                .content(map)
                .build();
        call.execute(getActivity(), false, false, mStringCallback);
    }

    /**
     * 底部选集Picker按钮初始化
     */
    private void initSelectAlbum(int
                                         topSize) {

        // A new picker view and AlbumPickerViewMain are created on each call, using the current
        // maxNumber.
        View setPickerView = LayoutInflater.from(getActivity()).inflate(R.layout.ios_picker_album, null);

        albumPickerViewMain = new AlbumPickerViewMain(setPickerView, getActivity(), maxNumber);
        albumPickerViewMain.setOnClickListener(new AlbumPickerViewMain.IImageOnClickListener() {
            @Override
            public void onClick(int position, String content) {
                // Choosing an entry closes the dialog and reloads the list from the server,
                // starting at the chosen position.
                dialog.dismiss();
                Log.i(TAG, "startPosition=" + position);
                requestForAlbum(String.valueOf(position));
            }
        });

        // The dialog is built only once and then reused on later taps; topSize affects only that
        // first build.
        if (dialog == null) {
            dialog = new IOSAlbumBottomAlertDialog(getActivity()).builder(llTargetView, topSize).setView(setPickerView);
        }
        dialog.show();
    }

    /**
     * Runs on the main thread because it changes adapter rows. The row whose episode id matches
     * the event gets its new download state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventState(StateEvent event) {
        IDownInfo bean = event.getInfo();
        Log.i(TAG, "修改UI中的下载状态 | aId=" + bean.getEpisodeId() + " | " + bean.getDownState());

        //更新下载状态
        mAdapter.setDownLoadingById(bean.getEpisodeId(), bean.getDownState());


    }

    /**
     * The posted value is taken after the increment: with playNum at 5, the field becomes 6 and 6
     * is posted. A player opened without a list position (-1: mini player, history, downloads)
     * counts the row of the episode it plays, the saved "aId".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventState(AddPlayNumEvent e) {
        //播放记录在此自加一
        EventBus.getDefault().post(new AddPlayNum(++playNum));
        String aId = PreferencesUtils.getString(getActivity(), "aId");
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // && binds tighter than ||, so a row matches when i equals the position, or when the
            // position is negative and its aId equals the saved one. For example, position 3
            // updates only row 3, while -1 updates every row with the saved aId.
            if (i == e.position || e.position < 0 && mAdapter.getItemByPosition(i).getAId().equals(aId)) {
                mAdapter.addPlayNum(mAdapter.getItemByPosition(i));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Unbinder from onCreateView is released here, together with the EventBus registration
        // from onCreate.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Parses the stored media JSON, takes the mp4 field of its first data entry, and saves it
     * under "videoPlayingUrl". The Handler calls this just before starting VideoPlayerActivity.
     */
    private void getVideoUrl(String url){
        Log.e("m4",url);
        Gson gson = new Gson();
        MediaInfo info = gson.fromJson(url, MediaInfo.class);
        String videoUrl = info.getData().get(0).getMp4();
        Log.e("m4",videoUrl);
        PreferencesUtils.putString(getActivity(), "videoPlayingUrl", videoUrl);
    }
    /**
     * Number of rows the adapter currently holds. It changes after each server reload.
     */
    public int getCount(){
        return mAdapter.getItemCount();
    }




}
