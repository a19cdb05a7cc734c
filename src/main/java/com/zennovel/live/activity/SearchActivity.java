/*
 * Search screen that takes a query and a type from its launch intent, posts them as a form to the
 * avTypeDetail endpoint, and lists the parsed results in a RecyclerView through HomeSearchAdapter.
 * One shared callback clears and refills the adapter on each successful reply, and shows ivImage
 * when the list ends up empty. The switch sets the type field, which both the adapter and the next
 * request read. The keyboard search action starts a new request. A mini-player bar reads the last
 * playback state saved in preferences to show its icon and thumbnail, and it reopens
 * MusicPlayerActivity.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.HomeSearchAdapter;
import com.zennovel.live.bean.ResultForSearch;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;         //播放布局
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;      //缩略图
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;        //播放状态
    @BindView(R.id.iv_litte_title)
    TextView tvLittleTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    private static final String TAG = "SearchActivity";
    private HomeSearchAdapter mAdapter;
    /**
     * The switch maps 0 to unchecked and 1 to checked. onCreate overwrites this with the intent's
     * type extra, or with -1 when the extra is absent.
     */
    private int type = 0;
    private Gson mGson;
    Unbinder unbinder;
    private String content;
    /**
     * Optional id from the launch intent; it is added to the request form only when present.
     */
    private String id;

    /**
     * Every search request reports to this callback, so a later reply replaces the list built from
     * an earlier one.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(SearchActivity.this, "Request data failed.");
        }

        @Override
        public void onResponse(String response, int id) {
            mGson = new Gson();
            Log.i(TAG, "response-->" + response.toString());
            ResultForSearch resultForSearch = mGson.fromJson(response.toString(), ResultForSearch.class);
            // The code field is a string and must parse as an integer. Any value other than 200
            // leaves the current list untouched, but the empty-image check below still runs.
            if (Integer.parseInt(resultForSearch.getCode()) == 200) {
                mAdapter.clear();
                // A 200 reply with no response array leaves the adapter cleared, so the empty
                // image is shown.
                if (resultForSearch.getResponse() != null) {
                    for (ResultForSearch.ResponseBean bean :
                            resultForSearch.getResponse()) {
                        mAdapter.addItem(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // The placeholder image follows the adapter's item count after every reply, including
            // non-200 ones.
            if (mAdapter.getItemCount() <= 0) {
                ivImage.setVisibility(View.VISIBLE);
            } else {
                ivImage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // initView attaches the switch and search listeners before mAdapter exists. Both listeners
        // use mAdapter, so neither may fire until the adapter is assigned below.
        initView();
        type = getIntent().getIntExtra("type", -1);
        content = getIntent().getStringExtra("content");
        id=getIntent().getStringExtra("id");
        mAdapter = new HomeSearchAdapter(this, type);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each tapped result opens AlbumActivity with that result's image URL, class name, bcId
        // and video flag.
        mAdapter.setOnItemClickLisenser(new HomeSearchAdapter.OnItemClickLisenser() {
            @Override
            public void ItemClick(int position, ResultForSearch.ResponseBean bean) {
                Intent intent = new Intent(SearchActivity.this, AlbumActivity.class);
                intent.putExtra("imagePath", bean.getImgUrl());
                intent.putExtra("className", bean.getClassName());
                intent.putExtra("bcId", bean.getBcId());
                intent.putExtra("isVideo", bean.getIsVideo());
                startActivity(intent);
            }
        });
        // The initial query is the intent's content extra. It is shown in the box and requested at
        // once, using the type read above.
        mSearchView.setInputText(content);
        requestForAvTypeDetail(content);
        // The checked-change listener is already attached, so changing the switch here also calls
        // mAdapter.setType. Any type other than 0 or 1, such as the -1 default, leaves the switch
        // unchanged.
        if (type == 0) {
            mSwitch.setChecked(false);
        } else if (type == 1) {
            mSwitch.setChecked(true);
        }
    }

    private void initView() {
        mBackView.setVisibility(View.GONE);
        mSwitch.setVisibility(View.VISIBLE);
        mSwitch.setTrackResource(R.drawable.switch_track);
        mSearchView.setVisibility(View.VISIBLE);
        mMessage.setVisibility(View.GONE);
        tvLittleTitle.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setText("取消");
        mEdit.setTextColor(ContextCompat.getColor(this, R.color.base_auxiliary_text_color));
        mTitleView.setVisibility(View.GONE);
        mEdit.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        addListener();

    }

    /**
     * Sends searchContent and the current type as form fields. Flipping the toggle therefore
     * affects only the next request, not the list already shown.
     */
    private void requestForAvTypeDetail(String searchContent) {
        Map<String, String> map = new HashMap<>();
        map.put("searchContent", searchContent);
        map.put("type", String.valueOf(type));
        if (id!=null){
            map.put("id",id);
        }
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/avTypeDetail"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    /**
     * Shared click handler for the cancel text and the player bar, dispatched on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_player:
                    // Playback details saved in preferences are forwarded unchanged to
                    // MusicPlayerActivity as extras.
                    String aId = PreferencesUtils.getString(SearchActivity.this,"aId");
                    String albumId=PreferencesUtils.getString(SearchActivity.this,"albumId");
                    String uri=PreferencesUtils.getString(SearchActivity.this,"uri");
                    String imagePath=PreferencesUtils.getString(SearchActivity.this,"imagePath");
                    int state=PreferencesUtils.getInt(SearchActivity.this,"state");
                    Intent intentPlayer = new Intent(SearchActivity.this,MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId",aId);
                    intentPlayer.putExtra("albumId",albumId);
                    intentPlayer.putExtra("uri",uri);
                    intentPlayer.putExtra("imagePath",imagePath);
                    intentPlayer.putExtra("state",state);
                    // A missing or empty saved aId makes the tap do nothing.
                    if (aId!=null&&aId.length()>0){
                        startActivity(intentPlayer);
                    }
                    break;
                case R.id.tv_edit:
                    finish();
                    break;
            }

        }
    };


    private void addListener() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "isChecked---->" + isChecked);
                // Checked means type 1 and unchecked means type 0. The adapter receives the new
                // type immediately, with no new request.
                if (isChecked) {
                    type = 1;
                } else {
                    type = 0;
                }
                mAdapter.setType(type);
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed. Input that is empty after trimming sends
                // no request, but the action still counts as handled. The request sends the
                // untrimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchView.getInputText().trim() != null && mSearchView.getInputText().trim().length() > 0) {
                        hideInputManager();
                        requestForAvTypeDetail(mSearchView.getInputText());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Detaches the cancel click and switch listeners before the bound views are released in
     * onDestroy.
     */
    private void removeListener() {
        mEdit.setOnClickListener(null);
        mSwitch.setOnCheckedChangeListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String imagePath=PreferencesUtils.getString(SearchActivity.this,"imagePath");
        int isPlay=PreferencesUtils.getInt(SearchActivity.this,"state");
        // The saved state picks the icon. START shows the playing icon; PAUSE, PREPARED and STOP
        // show the idle one. Any other value keeps the current background.
        if (isPlay== PlayerStateEvent.START){
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
        }else if (isPlay==PlayerStateEvent.PAUSE||isPlay==PlayerStateEvent.PREPARED||isPlay==PlayerStateEvent.STOP){
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
        }
        // The appended query string requests a 90 by 90 resized image. With no saved image path,
        // the thumbnail is left as it is.
        if (imagePath!=null){
            ivPlayer.setImageURI(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_90,w_90")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before unbinder.unbind releases the bound views.
        removeListener();
        unbinder.unbind();
    }
}
