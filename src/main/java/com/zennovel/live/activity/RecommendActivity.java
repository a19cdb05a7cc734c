/*
 * Shows a paged grid of recommended items of one type, fetched by form POST, plus a mini player
 * shortcut that reflects the saved playback state. onCreate binds the views and reads the type.
 * initView then sets up the list, sends the first page request, and wires pull-to-refresh and
 * load-more to requestForRecommend. Each request carries REFRESH or LOAD_MORE as its id, and
 * mStringCallback uses that id to replace or extend the shared arrays list, advance mCurrentPage
 * and stop the matching indicator. Item selections arrive through handler, which opens
 * AlbumActivity, and onResume re-reads the player image and state from preferences.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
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
import com.zennovel.live.adapter.RecommendAdapter;
import com.zennovel.live.adapter.SpaceItemDecration;
import com.zennovel.live.bean.ResultForRecommend;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class RecommendActivity extends BaseActivity {
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;
    @BindView(R.id.rv_list)
    PullRecyclerView mPullRecyclerView;
    /**
     * Items requested per page. With the 3-column grid set in initView, a full page of 24 fills 8
     * rows.
     */
    private final int pageCount=24;
    /**
     * Category sent as the "type" parameter, taken from the launching intent. When the extra is
     * absent it stays -1 and is sent as the string "-1".
     */
    private int type=-1;
    private Gson mGson;
    private RecommendAdapter mAdapter;
    /**
     * Set from each successful response. It stays 0 until the first page arrives, so load-more is
     * refused before then.
     */
    private int mTotalPage = 0;//总页数
    /**
     * Next page to request, not the last one shown. It starts at 1 and is incremented after each
     * successful response.
     */
    private int mCurrentPage = 1;//当前页
    /**
     * Passed as the request id so the callback can tell which action produced a response; the two
     * values must differ.
     */
    private int LOAD_MORE = 1;
    private int REFRESH = 0;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    Unbinder unbinder;
    /**
     * Backing list shared with RecommendAdapter. The callback changes it in place and then
     * notifies the adapter.
     */
    List<ResultForRecommend.ResponseBean> arrays = new ArrayList<>();
    /**
     * Created without a Looper, so it runs on the thread that constructs the activity. msg.obj
     * must be a ResultForRecommend.ResponseBean or the cast throws. Both branches start
     * AlbumActivity with the same four extras, so msg.what does not change the result.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                Intent intent = new Intent(RecommendActivity.this,AlbumActivity.class);
                ResultForRecommend.ResponseBean bean = (ResultForRecommend.ResponseBean)msg.obj;
                intent.putExtra("imagePath",bean.getImgUrl());
                intent.putExtra("className",bean.getClassName());
                intent.putExtra("bcId",bean.getBcId());
                intent.putExtra("isVideo",bean.getIsVideo());
                startActivity(intent);
            }else {
                Intent intent = new Intent(RecommendActivity.this,AlbumActivity.class);
                ResultForRecommend.ResponseBean bean = (ResultForRecommend.ResponseBean)msg.obj;
                intent.putExtra("imagePath",bean.getImgUrl());
                intent.putExtra("className",bean.getClassName());
                intent.putExtra("bcId",bean.getBcId());
                intent.putExtra("isVideo",bean.getIsVideo());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in the window.
        // The returned Unbinder is kept for onDestroy.
        setContentView(R.layout.activity_recommend);
        unbinder=ButterKnife.bind(this);
        type=getIntent().getIntExtra("type",-1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the activity, so the mini player reflects playback changes made
        // elsewhere.
        initPlayerImage();
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        mTitleView.setText("为您推荐");
        // The adapter receives handler, the type and the live arrays list.
        mAdapter = new RecommendAdapter(handler,type,arrays,this);
        mBackView.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        mPullRecyclerView.setLayoutManager(new XGridLayoutManager(this, 3));
        mPullRecyclerView.addItemDecoration(new SpaceItemDecration(this));
        mPullRecyclerView.setAdapter(mAdapter);
        // The first page is requested as a refresh with mCurrentPage 1. The response clears the
        // list and sets mCurrentPage to 2.
        requestForRecommend(mCurrentPage,REFRESH);
        //支持下拉刷新
        mPullRecyclerView.enablePullRefresh(true);
        //支持加载更多
        mPullRecyclerView.enableLoadMore(true);
        mPullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Pull-to-refresh restarts from page 1, but the list is replaced only once the
                // response succeeds.
                mCurrentPage = 1;
                requestForRecommend(mCurrentPage,REFRESH);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, mCurrentPage is 2 after the first page, so load-more
                // fetches pages 2 and 3; then 4 > 3 and it only stops the indicator. Before any
                // response mTotalPage is 0, so load-more stops at once.
                if(mCurrentPage<=mTotalPage)
                    requestForRecommend(mCurrentPage,LOAD_MORE);
                else
                    mPullRecyclerView.stopLoadMore();
            }
        });
    }

    private void initPlayerImage() {
        String playerImage = PreferencesUtils.getString(this,"imagePath");
        int isPlay = PreferencesUtils.getInt(this,"state");
        //正在播放
        if (isPlay == PlayerStateEvent.START) {
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
            //暂停
        } else if (isPlay == PlayerStateEvent.PAUSE || isPlay == PlayerStateEvent.PREPARED || isPlay == PlayerStateEvent.STOP ) {
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
        }
        // Skipped when the stored path is null or empty. Otherwise a 90x90 resize query is
        // appended starting with "?", so the path must carry no query of its own.
        if (playerImage != null && playerImage.length() > 0){
            //image下载
            ivPlayer.setImageURI(Uri.parse(playerImage.concat("?x-oss-process=image/resize,h_90,w_90")));
        }
    }

    /**
     * Builds a form-encoded POST to ServerConfig.IP plus /av/avTypeDetail with the recommend flag,
     * type, page number and page size. loadMore is stored as the call id and handed back to
     * mStringCallback, which is how the response is routed.
     */
    private void requestForRecommend(int currentPage,int loadMore) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("isRecommend", "1");
        map.put("type", type+"");
        map.put("pageNow",currentPage+"");
        map.put("pageCount",pageCount+"");
        PostStringBuilder stringBuilder=OkHttpUtils.postString();
        RequestCall mRequestCall = stringBuilder.url(ServerConfig.IP.concat("/av/avTypeDetail")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(loadMore).content(map).build();
        mRequestCall.execute(this,false,false,mStringCallback);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_player:
                    // Opens the player with the last saved playback details, but only when a
                    // non-empty aId is stored; otherwise the tap does nothing.
                    String aId = PreferencesUtils.getString(RecommendActivity.this,"aId");
                    String albumId = PreferencesUtils.getString(RecommendActivity.this,"albumId");
                    String uri = PreferencesUtils.getString(RecommendActivity.this,"uri");
                    String imagePath = PreferencesUtils.getString(RecommendActivity.this,"imagePath");
                    int state = PreferencesUtils.getInt(RecommendActivity.this,"state");
                    Intent intentPlayer = new Intent(RecommendActivity.this,MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId",aId);
                    intentPlayer.putExtra("albumId",albumId);
                    intentPlayer.putExtra("uri",uri);
                    intentPlayer.putExtra("imagePath",imagePath);
                    intentPlayer.putExtra("state",state);
                    if (aId != null && aId.length() > 0)
                      startActivity(intentPlayer);
                    break;
                default:
                    break;
            }
        }
    };

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport error the list and page number stay as they are; only the indicator
            // tied to this request id is stopped.
            ToastUtil.showShortToast(RecommendActivity.this, "请求失败");
            stopIndicator(id);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("RecommendActivity", "response--->" + response.toString());
            mGson = new Gson();
            ResultForRecommend mResult =  mGson.fromJson(response.toString(), ResultForRecommend.class);
            // getCode() is a string. A non-numeric value throws NumberFormatException, and any
            // code other than 200 only shows a toast and stops the indicator.
            if(Integer.parseInt(mResult.getCode())==200){
                if(id==REFRESH){
                    if(mResult.getResponse() != null){
                        // Refresh replaces the list and, since mCurrentPage was reset to 1 before
                        // the request, sets it to 2, so the next load-more asks for page 2.
                        arrays.clear();
                        mCurrentPage ++;
                        mTotalPage = mResult.getTotalPage();
                        for(ResultForRecommend.ResponseBean item:mResult.getResponse())
                            arrays.add(item);
                        mPullRecyclerView.stopRefresh();
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // A null response list keeps the old items and page number; the toast
                        // reads "no more new data".
                        ToastUtil.showShortToast(RecommendActivity.this,"没有新的数据了");
                        mPullRecyclerView.stopRefresh();
                    }

                }else if(id==LOAD_MORE){
                    if(mResult.getResponse()!= null ){
                        // Load-more appends rather than clears, then advances the page so the next
                        // request asks for the following page.
                        mTotalPage = mResult.getTotalPage();
                        for(ResultForRecommend.ResponseBean item: mResult.getResponse())
                            arrays.add(item);
                        mCurrentPage ++;
                        mPullRecyclerView.stopLoadMore();
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showShortToast(RecommendActivity.this, "没有新的数据了");
                        mPullRecyclerView.stopLoadMore();
                    }
                }
            }else {
                // A non-200 code shows "request failed" and stops the indicator, leaving the list
                // and page unchanged.
                ToastUtil.showShortToast(RecommendActivity.this, "请求失败");
                stopIndicator(id);
            }

        }
    };
    /**
     * Any id other than REFRESH is treated as load-more.
     */
    private void stopIndicator(int id) {
        if (id == REFRESH)
            mPullRecyclerView.stopRefresh();
        else
            mPullRecyclerView.stopLoadMore();
    }
    /**
     * Clears only the back button's listener; rlPlayer's listener stays set.
     */
    private void removeListener() {
        mBackView.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        // unbind nulls every bound view field, so no code may touch those views after this point.
        super.onDestroy();
        removeListener();
        unbinder.unbind();
    }
}
