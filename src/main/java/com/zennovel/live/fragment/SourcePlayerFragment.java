/*
 * Shows one category of the user's play history in a list and clears that history on request. The
 * category comes from the type argument. On every resume, and on a RefreshEvent of the same type,
 * it posts to the play-record endpoint. The shared callback tells responses apart by request id,
 * refills the adapter, and marks records whose episode is found in the local download table. A
 * ClearPlayerEvent of the same type posts a removal and empties the list on success, and row taps
 * arrive through mHandler, which opens the audio or video player for the tapped record.
 */
package com.zennovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.MusicPlayerActivity;
import com.zennovel.live.activity.VideoPlayerActivity;
import com.zennovel.live.bean.ClearPlayerEvent;
import com.zennovel.live.bean.ResultForCancelCollection;
import com.zennovel.live.bean.ResultForPlayerRecord;
import com.zennovel.live.bean.event.RefreshEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourcePlayerFragment extends BaseFragment {
    private String TAG = "SourcePlayerFragment";
    private int mType;
    private SourcePlayerAdapter mAdapter;
    private Gson mGson;

    /**
     * Request ids passed with each call and handed back to mStringCallback to tell the two
     * responses apart.
     */
    private int GET_RECORD = 0;
    private int CLEAR_RECORD = 1;
    /**
     * Local download table, created in onCreate only when arguments are present.
     */
    private SourceDbHelper mHelper;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ResultForPlayerRecord.ResponseBean bean = mAdapter.getItemByPosition(msg.arg1);
                // For audio, the URL and image path go into preferences, and the album ids, name
                // and saved play time go into the intent with isContinue set.
                if (bean.getIsVideo() == 0) {
                    Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                    intent.putExtra("isPlayer", true);
                    intent.putExtra("onlyOpen", false);
                    intent.putExtra("albumId", bean.getBcId());
                    intent.putExtra("aId", bean.getAId());
                    intent.putExtra("albumName", bean.getClassName());
                    PreferencesUtils.putString(getActivity(), "audioPlayingUrl", bean.getAudioUrl());
                    String time = bean.getPlayTime();
                    // An empty play time becomes 0 so parseInt does not throw.
                    if (time.equals("")) {
                        time = "0";
                    }
                    intent.putExtra("time", Integer.parseInt(time));
                    PreferencesUtils.putString(getActivity(), "imagePath", bean.getImgUrl());
                    intent.putExtra("imagePath", bean.getImgUrl());
                    intent.putExtra("isContinue", true);
                    startActivity(intent);
                } else if (bean.getIsVideo() == 1) {
                    // The derived video URL is written to preferences before the activity is
                    // started.
                    getVideoUrl(bean.getAudioUrl());
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("aId", bean.getAId());
                    intent.putExtra("albumId", bean.getBcId());
                    intent.putExtra("imagePath", bean.getImgUrl());
                    intent.putExtra("albumName", bean.getClassName());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * When the login flag is false nothing is sent and the list keeps its current rows; the user
     * id is read from preferences.
     */
    private void requestForPlayerRecord(String type) {
        if (mIsLogin) {
            String userId = PreferencesUtils.getString(getActivity(), "userId");
            Map<String, String> map = new HashMap<>();
            map.put("userId", String.valueOf(userId));
            map.put("type", type);
            PostStringBuilder stringBuilder = OkHttpUtils.postString();
            RequestCall call = stringBuilder.
                    url(ServerConfig.IP.concat("/record/getPlayRecord")).mediaType(MediaType.parse
                    ("application/x-www-form-urlencoded")).id
                    (GET_RECORD).content(map).build();
            // GET_RECORD is handed back as the id in onResponse, which selects the record-parsing
            // branch.
            call.execute(getContext(), false, false, mStringCallback);
        }
    }

    private void getVideoUrl(String url) {
        // Takes the text between the first and second occurrences of "mp4", drops its first three
        // characters, appends "mp4" and stores the result.
        String videoUrl = url.split("mp4")[1].substring(3).concat("mp4");
        PreferencesUtils.putString(getActivity(), "videoPlayingUrl", videoUrl);
    }

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Returns when the fragment is detached, because getActivity is then null and the
            // toast could not be shown.
            if (getActivity() == null) {
                return;
            }
            ToastUtil.showShortToast(getActivity(), getActivity().getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Gson mGson = new Gson();
            if (id == GET_RECORD) {
                ResultForPlayerRecord resultForPlayerRecord = mGson.fromJson(response.toString(),
                        ResultForPlayerRecord.class);
                // A code other than 200 leaves the current rows as they are; a code of 200
                // replaces them. parseInt throws if the code is not numeric.
                if (Integer.parseInt(resultForPlayerRecord.getCode()) == 200) {
                    mAdapter.clear();
                    // A 200 response with a null or empty list leaves the adapter empty after the
                    // clear above.
                    if (resultForPlayerRecord.getResponse() != null && resultForPlayerRecord.getResponse().size() > 0) {
                        for (ResultForPlayerRecord.ResponseBean responseBean : resultForPlayerRecord.getResponse()) {

                            List<Map<String, String>> list = null;
                            if(mIsLogin ) {
                                // 是否已经被登录
                                list = mHelper.selectItemByAlbumId(responseBean.getBcId());
                            }
                            if (list != null) {
                                // Each local row whose episode id equals the record's gets the
                                // record's local file path and finished-download state; if several
                                // rows match, the last one wins.
                                for (Map<String, String> map : list) {
                                    if (map.get(SourceDbHelper.COLUMN_EPISODE_ID).
                                            equals(responseBean.getAId())) {
                                        responseBean.setLocalFilePath(map.get(SourceDbHelper.COLUMN_FILE_PATH));
                                        responseBean.setState(QueueDbHelper.DOWNLOADED_FINISH);
                                    }
                                }
                            }
                            mAdapter.addItem(responseBean);
                        }
                    }
                    // A single notify after all adds, because addItem does not notify.
                    mAdapter.notifyDataSetChanged();
                }
            } else if (id == CLEAR_RECORD) {
                ResultForCancelCollection resultForCancelCollection = mGson.fromJson(response.toString
                        (), ResultForCancelCollection.class);
                // The list is emptied only when the server reports success.
                if (Integer.parseInt(resultForCancelCollection.getCode()) == 200) {
                    clear();
                }
            }
        }
    };

    public void clear() {
        mAdapter.clear();
    }

    /**
     * The type is stored in the arguments bundle so onCreate can read it, including when the
     * fragment is recreated.
     */
    public static SourcePlayerFragment newInstance(int type) {
        SourcePlayerFragment fragment = new SourcePlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy; the two calls must stay matched.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            Log.i(TAG, "type=" + mType);
            mHelper = new SourceDbHelper(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RefreshEvent event) {
        // Each instance reacts only to events for its own type, so instances of different types
        // can receive the same events side by side.
        if (event.getType() == mType) {
            requestForPlayerRecord(String.valueOf(event.getType()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ClearPlayerEvent event) {
        if (mType == event.getType()) {
            requestForClear(event.getType());
        }
    }

    /**
     * Unlike requestForPlayerRecord, this sends without checking the login flag.
     */
    private void requestForClear(int type) {
        String userId = PreferencesUtils.getString(getActivity(), "userId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("type", String.valueOf(type));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.
                url(ServerConfig.IP.concat("/record/removePlayRecord")).mediaType(MediaType.parse
                ("application/x-www-form-urlencoded")).id
                (CLEAR_RECORD).content(map).build();
        call.execute(getActivity(), false, false, mStringCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        // Set the adapter
        mAdapter = new SourcePlayerAdapter(mHandler);
        // The adapter is attached only when the inflated root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, and replaces the list when the response is successful.
        requestForPlayerRecord(String.valueOf(mType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
