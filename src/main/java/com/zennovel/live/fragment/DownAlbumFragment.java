/*
 * Shows the downloaded albums of one kind, chosen by the type argument, and deletes a whole album
 * with its files on request. onResume reloads every album from SourceDbHelper and keeps those
 * whose isVideo number equals type, but only when mIsLogin is set. Handler messages from the
 * adapter drive the rest. What 0 opens a confirm dialog tagged with the album, and its left button
 * deletes each episode row and local file. What 1 opens DownedActivity with the album's episode
 * list as JSON.
 */
package com.zennovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zennovel.live.activity.DownedActivity;
import com.zennovel.live.bean.AlbumBean;
import com.zennovel.live.bean.event.AddPlayNum;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.fragment.base.BaseFragment;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment representing a list of downloaded albums.
 */
public class DownAlbumFragment extends BaseFragment {


    private String TAG = "DownAlbumFragment";
    private SourceDbHelper mHelper;
    private DownAlbumAdapter mAdapter;

    private int GET_ALBUM = 0;

    /**
     * Working copy of the stored per-album download total during deletion.
     */
    private int code;
    private int playNum;

    @Override
    protected void infoDialogRightButtonClick(Object tag) {
        super.infoDialogRightButtonClick(tag);
    }

    /**
     * The tag is the AlbumBean passed to showInfoDialog when message 0 was handled.
     */
    @Override
    protected void infoDialogLeftButtonClick(Object tag) {
        super.infoDialogLeftButtonClick(tag);
        AlbumBean bean = (AlbumBean) tag;
        List<Map<String, String>> list = bean.getMap();
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).get(SourceDbHelper.COLUMN_EPISODE_ID);
            String albumId = list.get(i).get(SourceDbHelper.COLUMN_ALBUM_ID);
            String isVideo = bean.getIsVideo();
            // The preference key joins album id, totalDown and isVideo; album 42 of type 1 gives
            // 42totalDown1.
            String totalKey = albumId + "totalDown" + isVideo;
            // The database row is deleted even when no file path is stored.
            mHelper.deleteByEpisodeIdAndAlbumId(id, albumId);
            //删除本地文件
            String path = list.get(i).get(SourceDbHelper.COLUMN_FILE_PATH);
            if (path != null && path.length() > 0) {
                code = PreferencesUtils.getInt(getActivity(), totalKey);
                String name = list.get(i).get(SourceDbHelper.COLUMN_EPISODE_NAME);
                File file = new File(path);
                // The total drops only for files found on disk: with 5 stored and two files
                // present, it ends at 3.
                if (file.exists()) {
                    file.delete();
                    Log.i(TAG, "删除下载| path=" + bean.getAlbumId() + " | name=" + name);
                    code--;
                    PreferencesUtils.putInt(getActivity(), totalKey, code);
                }
            }

        }
        // The row leaves the list only after every episode has been processed.
        mAdapter.removeById(bean.getAlbumId());
    }

    /**
     * Receives the adapter's click messages on the looper of the thread that built the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                AlbumBean bean = (AlbumBean) msg.obj;
                showInfoDialog("是否删除", bean);
            } else if (msg.what == 1) {
                Gson g = new Gson();
                // Looks the album up again because the row may have been removed since the message
                // was sent; a missing album ends the handling silently.
                AlbumBean bean = mAdapter.getItemById((String) msg.obj);
                if (bean == null) {
                    return;
                }
                // The episode maps go to DownedActivity as a JSON string under result, with
                // albumName alongside.
                String result = g.toJson(bean.getMap());
                Log.e("m_tag", result.toString());
                Intent intent = new Intent(getActivity(), DownedActivity.class);
                intent.putExtra("result", result);
                intent.putExtra("albumName", bean.getAlbumName());
                startActivity(intent);
            }
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DownAlbumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helper and adapter are created once per instance and before the view exists, so
        // onCreateView and onResume can both use them.
        mHelper = new SourceDbHelper(getActivity());
        mAdapter = new DownAlbumAdapter(handler);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddPlayNum bean) {
        // Keeps the latest play count carried by AddPlayNum.
        playNum = bean.playNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsLogin) {
            // Without arguments nothing loads; newInstance always sets them.
            if (getArguments() != null) {
                int type = getArguments().getInt("type");

                List<AlbumBean> list = mHelper.selectAlbumAll();
                mAdapter.clear();
                for (int i = 0; i < list.size(); i++) {
                    AlbumBean bean = list.get(i);
                    Log.e("m_tag", "onResume: " + bean.getAlbumId() + " " + bean.getPlayNum()
                            + " " + bean.getAlbumImagePath() + " " + bean.getAlbumName() + " " + bean.getIsVideo()
                            +" "+ bean.getMap().toString());
                    // With type 1, only albums whose isVideo parses to 1 are kept.
                    if (Integer.parseInt(bean.getIsVideo()) == type) {
                        mAdapter.addItem(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * type goes into the arguments that onResume reads, where it is matched against isVideo.
     */
    public static DownAlbumFragment newInstance(Context context, int type) {
        DownAlbumFragment fragment = new DownAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_down_album_new, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
