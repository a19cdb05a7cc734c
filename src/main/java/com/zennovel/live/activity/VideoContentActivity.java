/*
 * Lists the videos of one category in a three-column pull-to-refresh grid, fetched page by page
 * from the server, and opens an album screen when an item is picked. onCreate reads the category
 * id, type and name from the intent, binds views and calls initView, which wires the header, grid
 * and listeners and requests page 1. Every page response arrives in mStringCallback, which
 * replaces data on refresh or appends on load more and advances mCurrentPage; the adapter renders
 * that same list. The player bar is redrawn from saved preferences on each resume and opens the
 * music player when tapped.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.zennovel.live.activity.lisenser.SpaceItem2Decration;
import com.zennovel.live.adapter.VideoContentAdapter;
import com.zennovel.live.bean.ResultForVideo;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class VideoContentActivity extends BaseActivity{

    private Unbinder unbinder;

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
    TextView tvLitteTitle;
    @BindView(R.id.rv_list)
    PullRecyclerView mPullRecyclerView;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;

    private Gson mGson;
    private VideoContentAdapter mAdapter;
    /**
     * Handed to the adapter in initView; the callback mutates this same list and then notifies the
     * adapter, so the adapter only sees changes made to this instance.
     */
    private List<ResultForVideo.ResponseBean> data = new ArrayList<>();

    /**
     * mCurrentPage is the next page to request and mTotalPage the server's page count; load more
     * stops once mCurrentPage exceeds mTotalPage. Example: with mTotalPage 3, the first load
     * fetches page 1, load more fetches pages 2 and 3, and the next pull finds mCurrentPage 4 and
     * just stops the spinner.
     */
    private int mTotalPage=0;
    private int mCurrentPage = 1;
    /**
     * Passed as the request id and echoed back to onResponse to tell a load-more result from a
     * refresh result.
     */
    private int LOAD_MORE = 1;
    private int REFRESH = 0;
    private static final String TAG="VideoContentActivity";
    private String tag;//大类id
    /**
     * Read from the intent with -1 when absent, and sent as is to the server and to
     * SearchActivity.
     */
    private int type;
    private String name;//类型名字

    /**
     * Message 0 carries a ResponseBean in obj and opens AlbumActivity with its image, class name,
     * id and video flag; other message codes are ignored. The handler is handed to the adapter in
     * initView.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                ResultForVideo.ResponseBean bean = (ResultForVideo.ResponseBean) msg.obj;
                Intent intent = new Intent(VideoContentActivity.this,AlbumActivity.class);
                intent.putExtra("imagePath",bean.getImgUrl());
                intent.putExtra("className",bean.getClassName());
                intent.putExtra("bcId",bean.getBcId());
                intent.putExtra("isVideo",bean.getIsVideo());
                startActivity(intent);
            }
        }
    };

    private StringCallback mStringCallback =new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both spinners are stopped whichever request failed; the page counter is left as is,
            // so the same page is asked for again on the next pull.
            ToastUtil.showShortToast(VideoContentActivity.this,getString(R.string.net_error));
            mPullRecyclerView.stopLoadMore();
            mPullRecyclerView.stopRefresh();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG,"response--->"+response.toString());
            mGson = new Gson();
            // The body is parsed into ResultForVideo; the result code arrives as a string and is
            // turned into an int.
            ResultForVideo bean = mGson.fromJson(response.toString(),ResultForVideo.class);
            int code = Integer.parseInt(bean.getCode());
            // Spinners stop before the code is checked, so a reply other than 200 ends the loading
            // state with no data change.
            mPullRecyclerView.stopLoadMore();
            mPullRecyclerView.stopRefresh();
            if (code == 200){
                mTotalPage = bean.getTotalPage();
                // On refresh the list is replaced only when a response list is present; a null
                // list keeps the old items and shows a no-more-data toast. Example: after a pull
                // to refresh resets mCurrentPage to 1, this branch fills page 1 and leaves
                // mCurrentPage at 2 for the next load more.
                if (id == REFRESH){
                    if (bean.getResponse() != null){
                        mTotalPage = bean.getTotalPage();
                        data.clear();
                        mCurrentPage++;
                        for (ResultForVideo.ResponseBean item:bean.getResponse()){
                            data.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showShortToast(VideoContentActivity.this,"没有新的数据了");
                    }
                }else if (id == LOAD_MORE){
                    if (bean.getResponse() != null){
                        mTotalPage = bean.getTotalPage();
                        for (ResultForVideo.ResponseBean item:bean.getResponse()){
                            data.add(item);
                        }
                        mCurrentPage++;
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showShortToast(VideoContentActivity.this,"没有新的数据了");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_content);
        unbinder = ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",-1);
        tag = getIntent().getStringExtra("tag");
        name = getIntent().getStringExtra("name");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPlayerImage();
    }

    /**
     * 请求专辑列表的数据
     * @param pageNow：显示第几页的数据
     * @param id：区分是刷新还是加载更多
     */
    private void requestForList(int pageNow, int id) {
        // Form fields sent: category id, type, a fixed page size of 12 and the page number.
        Map<String,String> map = new HashMap<>();
        map.put("bigClassId",tag);
        map.put("type",String.valueOf(type));
        map.put("pageCount",String.valueOf(12));
        map.put("pageNow",String.valueOf(pageNow));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // id tags the call so the shared callback can branch on refresh or load more.
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/avTypeDetail"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(id)
                .content(map)
                .build();
        call.execute(this,false,false,mStringCallback);
    }

    private void initView() {
        mGson = new Gson();
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        mMessage.setVisibility(View.VISIBLE);
        rlPlayer.setOnClickListener(listener);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        tvLitteTitle.setText(name);
        tvLitteTitle.setVisibility(View.VISIBLE);
        mAdapter = new VideoContentAdapter(this,mHandler,data);
        // Three columns, so a 12-item page fills four rows.
        mPullRecyclerView.setLayoutManager(new XGridLayoutManager(this,3));
        mPullRecyclerView.addItemDecoration(new SpaceItem2Decration(this));
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.enablePullRefresh(true);
        mPullRecyclerView.enableLoadMore(true);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoContentActivity.this,MessageActivity.class);
                startActivity(intent);
                // Opening the message screen resets the stored unread message count to zero.
                PreferencesUtils.putInt(VideoContentActivity.this,"messageCount",0);
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideInputManager();
                    Intent intent = new Intent(VideoContentActivity.this,SearchActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("id",tag);
                    intent.putExtra("content",mSearchView.getInputText());
                    startActivity(intent);
                    flag =  true;
                }
                return flag;
            }
        });
        // The first load runs here with mCurrentPage 1, before the refresh listener is attached.
        requestForList(mCurrentPage,REFRESH);
        mPullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // A refresh always restarts from page 1.
                mCurrentPage=1;
                requestForList(mCurrentPage,REFRESH);
            }

            @Override
            public void onLoadMore() {
                if (mCurrentPage<=mTotalPage){
                    requestForList(mCurrentPage,LOAD_MORE);
                    Log.i(TAG,"position="+mCurrentPage);
                }else {
                    mPullRecyclerView.stopLoadMore();
                }
            }
        });
    }

    /**
     * 初始化播放器图片
     */
    private void initPlayerImage() {
        // Player image and state are read from preferences on each resume, so changes made on
        // other screens show up when returning here.
        String image = PreferencesUtils.getString(this,"imagePath");
        int state = PreferencesUtils.getInt(this,"state");
        PlayerAnim.getInstance().playerChange(ivPlayer,ivPlayerState,state,image);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_player:
                    String name = PreferencesUtils.getString(VideoContentActivity.this,"aName");
                    String id = PreferencesUtils.getString(VideoContentActivity.this,"aId");
                    String albumId = PreferencesUtils.getString(VideoContentActivity.this,"albumId");
                    String uri = PreferencesUtils.getString(VideoContentActivity.this,"uri");
                    String imagePath = PreferencesUtils.getString(VideoContentActivity.this,"imagePath");
                    int state = PreferencesUtils.getInt(VideoContentActivity.this,"state");
                    Intent intent = new Intent(VideoContentActivity.this,MusicPlayerActivity.class);
                    intent.putExtra("aId",id);
                    intent.putExtra("albumId",albumId);
                    intent.putExtra("uri",uri);
                    intent.putExtra("albumName",name);
                    intent.putExtra("imagePath",imagePath);
                    intent.putExtra("state",state);
                    // The player opens only when a stored track id exists; with no id or an empty
                    // one, the tap does nothing.
                    if (id != null && id.length()>0){
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
