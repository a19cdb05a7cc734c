/*
 * Shows the downloaded items of one album, read from a JSON array passed in the launching intent,
 * and lets the user delete an item or open it in a player. The list adapter is given a handler
 * whose messages carry an item id in obj: what 0 deletes and what 1 plays. Deleting removes the
 * database row, the file on disk and the list row, while playing chooses the music or video player
 * from the item's is-video column. View fields are bound in onCreate and released in onDestroy.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.DownedAdapter;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.widget.searchview.SearchView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DownedActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;
    private SourceDbHelper mSourceDbHelper;
    private String TAG = "DownedActivity";
    DownedAdapter mAdapter;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String id = (String) msg.obj;
                Map<String, String> bean = mAdapter.getItemById(id);
                if (bean != null) {
                    // The database row is removed first, keyed by episode id and album id, then
                    // the downloaded file and the list entry.
                    mSourceDbHelper.deleteByEpisodeIdAndAlbumId(bean.get(SourceDbHelper.COLUMN_EPISODE_ID), bean.get(SourceDbHelper.COLUMN_ALBUM_ID));
                    // The boolean result of delete is not checked, so the list entry is removed
                    // even when the file was already gone.
                    new File(bean.get(SourceDbHelper.COLUMN_FILE_PATH)).delete();
                    mAdapter.removeItem(id);
                }
            }else if(msg.what == 1){
                String id = (String) msg.obj;
                Map<String, String> bean = mAdapter.getItemById(id);
                if (bean != null) {
                    String isVideo = bean.get(SourceDbHelper.COLUMN_IS_VIDEO);
                    Log.i(TAG, "isVideo=" + isVideo);
                    // The column is parsed as an int: 0 opens the music player, 1 the video
                    // player, and any other number opens nothing; a null or non-numeric value
                    // makes parseInt throw.
                    if (Integer.parseInt(isVideo) == 0) {
                        Intent intent = new Intent(DownedActivity.this, MusicPlayerActivity.class);
                        intent.putExtra("onlyOpen", false);
                        intent.putExtra("aId",  bean.get(SourceDbHelper.COLUMN_EPISODE_ID));
                        intent.putExtra("albumId",  bean.get(SourceDbHelper.COLUMN_ALBUM_ID));
                        intent.putExtra("albumName",bean.get(SourceDbHelper.COLUMN_ALBUM_NAME));
                        // The file path and image path are also saved to shared preferences under
                        // fixed keys before the player starts.
                        PreferencesUtils.putString(DownedActivity.this, "audioPlayingUrl",  bean.get(SourceDbHelper.COLUMN_FILE_PATH));
                        PreferencesUtils.putString(DownedActivity.this, "imagePath",  bean.get(SourceDbHelper.COLUMN_IMAGE_PATH));
                        intent.putExtra("imagePath",  bean.get(SourceDbHelper.COLUMN_IMAGE_PATH));
                        startActivity(intent);
                    } else if (Integer.parseInt(isVideo) == 1) {
                        Intent intent = new Intent(DownedActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("aId",  bean.get(SourceDbHelper.COLUMN_EPISODE_ID));
                        intent.putExtra("albumId",  bean.get(SourceDbHelper.COLUMN_ALBUM_ID));
                        intent.putExtra("position", -1);
                        intent.putExtra("albumName", bean.get(SourceDbHelper.COLUMN_ALBUM_NAME));
                        Log.e("m5", bean.get(SourceDbHelper.COLUMN_ALBUM_NAME));
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downed);
        unbinder = ButterKnife.bind(this);
        mSourceDbHelper = new SourceDbHelper(this);
        // Either extra may be absent; a null result makes Gson return null, which the check below
        // turns into an empty list.
        String result = getIntent().getStringExtra("result");
        String albumName = getIntent().getStringExtra("albumName");
        Log.i(TAG, "result---->" + result);
        // This must run before the loop below because it creates mAdapter; in the other order
        // addItem would be called on null.
        initView(albumName);
        Gson gson = new Gson();
        // With the raw ArrayList.class Gson has no element type, so each JSON object comes back as
        // a generic map.
        ArrayList<Map<String, String>> arrays = gson.fromJson(result, ArrayList.class);
        Log.e("m_tag", String.valueOf(arrays));
        if (arrays != null) {
            for (Map<String, String> map : arrays) {
                mAdapter.addItem(map);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView(String albumName) {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText(albumName);

        //初始化监听
        mBackView.setOnClickListener(listener);
        // The adapter receives mHandler so that its item actions reach handleMessage above.
        mAdapter = new DownedAdapter(this, mHandler);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back arrow is given this listener, so a single case is needed.
            switch (v.getId()) {
                case R.id.iv_back:
                    DownedActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if it is called a second time, so this must remain the only call.
        unbinder.unbind();
    }
}
