/*
 * Shows a paged, pull-to-refresh list of headline items, opens HotNewsActivity with the tapped
 * item's id, and shows a small player badge whose icon and cover come from saved preferences.
 * initView sets up the header, attaches the adapter over the arrays list and requests the first
 * page, and the refresh and load-more listeners request further pages through requestForHotNews.
 * Each request is tagged with REFRESH or LOAD_MORE as its id, and the single mStringCallback uses
 * that tag to choose between replacing and appending items, which indicator to stop, and when to
 * advance mCurrentPage. mTotalPage from the server caps how far load-more goes.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.zennovel.live.adapter.HotNewsAdapter;
import com.zennovel.live.bean.ResultForHotNews;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HotNewsListActivity extends BaseActivity {
    private String TAG = "HotNewsListActivity";
    @BindView(R.id.rv_list)
    PullRecyclerView mPullRecyclerView;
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
    TextView ivLitteTitle;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    private Unbinder unbinder;
    /**
     * Total page count from the last code-200 reply; it is zero until then, so a load-more before
     * the first reply stops at once without a request.
     */
    private int mTotalPage = 0;
    /**
     * Next page to request, counted from 1; it advances only after a code-200 reply with a
     * non-null item list.
     */
    private int mCurrentPage = 1;
    /**
     * Page size, sent as pageCount on every request.
     */
    private final int mPageCount = 6;
    private HotNewsAdapter mAdapter;
    /**
     * Request tags that come back in the callback's id, telling a refresh reply, which replaces
     * the list, from a load-more reply, which appends to it.
     */
    private int LOAD_MORE = 1,REFRESH = 0;
    /**
     * The same list instance is handed to the adapter, and the callback only clears it or appends
     * to it before notifying the adapter.
     */
    private List<ResultForHotNews.ResponseBean>      arrays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_news_list);
        // Binding must happen before initView, which dereferences the bound views; the Unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        mTitleView.setText("头条列表");
        mBackView.setOnClickListener(listener);
        mAdapter = new HotNewsAdapter(this,arrays,itemClickListener);
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.enablePullRefresh(true);
        mPullRecyclerView.enableLoadMore(true);
        // The first page is requested as a refresh, so its reply fills the list and moves
        // mCurrentPage to 2.
        requestForHotNews(mCurrentPage,REFRESH);
        mPullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Resetting to page 1 makes the refresh reply start the list over, and a
                // successful reply then moves the page back to 2.
                mCurrentPage = 1;
                requestForHotNews(mCurrentPage,REFRESH);
            }

            @Override
            public void onLoadMore() {
                // Example: with mTotalPage 3, load-more requests pages 2 and 3, and once
                // mCurrentPage reaches 4 it only stops the loader.
                if (mCurrentPage <= mTotalPage) {
                    requestForHotNews(mCurrentPage,LOAD_MORE);
                    Log.i(TAG, "position=" + mCurrentPage);
                }else {
                    mPullRecyclerView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Posts a form-encoded request for one page of type-1 items; the id tag travels with the call
     * and returns in mStringCallback. The page parameter shadows the field, so the page sent is
     * whatever the caller passed.
     */
    private void requestForHotNews(int mCurrentPage, int id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        map.put("pageNow", String.valueOf(mCurrentPage));
        map.put("pageCount", String.valueOf(mPageCount));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall      call  = stringBuilder.url(ServerConfig.IP.concat("/av/getIndexInfo"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(id)
                .content(map).build();
        call.execute(this, false, false,  mStringCallback);
    }

    /**
     * Opens the detail screen for a tapped row, passing the item's id under the extra key "id".
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(ResultForHotNews.ResponseBean bean) {
            Intent intent = new Intent(HotNewsListActivity.this,HotNewsActivity.class);
            intent.putExtra("id",bean.getId());
            startActivity(intent);
        }
    };

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error no paging state changes, so the next load-more or refresh asks
            // for the same page again.
            ToastUtil.showShortToast(HotNewsListActivity.this,getString(R.string.net_error));
            stopIndicator(id);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            ResultForHotNews resultForGiftList = new Gson().fromJson(response.toString(), ResultForHotNews.class);
            // Only code 200 touches the list; any other code just stops the indicator that matches
            // the request tag.
            if (Integer.parseInt(resultForGiftList.getCode())==200) {
                // The total is taken from every code-200 reply, including one whose item list is
                // null.
                mTotalPage = resultForGiftList.getTotalPage();
               if(id == REFRESH) {
                    if(resultForGiftList.getResponse() != null) {
                        mTotalPage = resultForGiftList.getTotalPage();
                        // The list is cleared only once a new page has arrived, so a null reply
                        // leaves the old items on screen.
                        arrays.clear();
                        // Example: a refresh sends page 1, this success makes mCurrentPage 2, and
                        // the next load-more then asks for page 2.
                        mCurrentPage += 1;
                        for (ResultForHotNews.ResponseBean item : resultForGiftList.getResponse()) {
                            arrays.add(item);
                        }
                        mPullRecyclerView.stopRefresh();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showShortToast(HotNewsListActivity.this,"没有新的数据了");
                        mPullRecyclerView.stopRefresh();
                    }
                } else if (id == LOAD_MORE){
                    if(resultForGiftList.getResponse() != null) {
                        mTotalPage = resultForGiftList.getTotalPage();
                        // New items follow the ones already shown, and the page advances only on a
                        // non-null list, so a null reply leaves the same page to be asked for
                        // again.
                        for (ResultForHotNews.ResponseBean item : resultForGiftList.getResponse()) {
                            arrays.add(item);
                        }
                        mCurrentPage += 1;
                        mPullRecyclerView.stopLoadMore();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showShortToast(HotNewsListActivity.this,"没有新的数据了");
                        mPullRecyclerView.stopLoadMore();
                    }
                }
            } else {
                stopIndicator(id);
            }
        }
    };

    private void stopIndicator(int id) {
        // Any tag other than REFRESH stops the load-more indicator.
        if (id == REFRESH) {
            mPullRecyclerView.stopRefresh();
        } else {
            mPullRecyclerView.stopLoadMore();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is registered with this listener, and it closes the screen.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Row-click contract handed to the adapter; it delivers the tapped item.
     */
    public interface OnItemClickListener{
        public void onClick(ResultForHotNews.ResponseBean bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State and cover are read again on every resume, so the badge is refreshed whenever this
        // screen returns to the foreground.
        String imagePath = PreferencesUtils.getString(this, "imagePath");
        int    isPlay    = PreferencesUtils.getInt(this, "state");
        if (isPlay == PlayerStateEvent.START) {
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
        } else if (isPlay == PlayerStateEvent.PAUSE || isPlay == PlayerStateEvent.PREPARED || isPlay == PlayerStateEvent.STOP) {
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
        }
        if(imagePath != null) {
            // The appended query asks the image host for a 90 by 90 resized cover.
            ivPlayer.setImageURI(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_90,w_90")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, all bound view fields of this activity are null.
        unbinder.unbind();
        this.finish();
    }
}
