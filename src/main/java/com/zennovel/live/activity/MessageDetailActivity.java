/*
 * Shows one paged list of notices, messages, headlines or comment messages, chosen by the "type"
 * intent extra and titled by the "title" extra. onResume loads page 1 once per type, and a pull on
 * the swipe layout asks for a further page until mTotalPage is passed. Headline and message
 * requests end in the shared mStringCallback, which parses the JSON by type and appends rows to
 * the MessageAdapter. The refresh listener and that callback share type, mCurrentPage, mTotalPage
 * and canRefresh. A player bar shows playback state kept in preferences and opens
 * MusicPlayerActivity when tapped.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zennovel.live.adapter.MessageAdapter;
import com.zennovel.live.bean.HeadlineBean;
import com.zennovel.live.bean.NoticeInfoBean;
import com.zennovel.live.bean.ResuleForMessage;
import com.zennovel.live.bean.ResultForCommentMessage;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Description :消息详情页
 */

public class MessageDetailActivity extends BaseActivity {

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
    @BindView(R.id.rv_list)
    RecyclerView mList;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    @BindView(R.id.sr_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;

    private Gson mGson;
    private String title;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a pull before
     * then goes to the "no more data" branch.
     */
    private int mTotalPage;
    private MessageAdapter adapter;


    private Unbinder unbinder;
    /**
     * When true, the next pull reuses mCurrentPage instead of advancing it; it is set after an
     * error or on reaching the end, and cleared once a request is sent.
     */
    private boolean canRefresh;
    private String TAG = "MESSAGE";

    /**
     * Rows asked for per page, sent as pageCount with every request.
     */
    private final int pageCount = 5;
    // 0: notice, 1: message, 2: headline, 3: comment message
    private int type = -1;
    /**
     * requestForHeadline and requestForMessage both turn the spinner on before calling, so the
     * error path and the response path here each turn it off.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(MessageDetailActivity.this, "网络错误");
            // Keep the current page so the next pull asks for it again.
            canRefresh = true;
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "result=" + response.toString());
            mGson = new Gson();
            // Comment-message items are copied into message beans so the adapter can show them
            // through addItem as for type 1, each carrying the activity title.
            if (type == 3) {
                ResultForCommentMessage mCommentMessage = mGson.fromJson(response.toString(), ResultForCommentMessage.class);
                // The code string is parsed as an int, so a non-numeric code throws; only code 200
                // with a non-null list appends rows, which follow those of earlier pages rather
                // than replacing them.
                if (Integer.parseInt(mCommentMessage.getCode()) == 200) {
                    if (mCommentMessage.getResponse() != null) {
                        mTotalPage = mCommentMessage.getTotalPage();
                        for (ResultForCommentMessage.ResponseBean item : mCommentMessage.getResponse()) {
                            ResuleForMessage.ResponseBean message = new ResuleForMessage.ResponseBean();
                            message.setMessageTitle(title);
                            message.setCreateTimeString(item.getCommentTimeString());
                            message.setMessageContent(item.getMessageContent());
                            adapter.addItem(message);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 0) {
                // Type 0 replies come from /av/getNoticeInfo, which requestForMessage calls for
                // that type.
                NoticeInfoBean notice = mGson.fromJson(response.toString(), NoticeInfoBean.class);
                if (Integer.parseInt(notice.getCode()) == 200) {
                    if (notice.getResponse() != null) {
                        mTotalPage = notice.getTotalPage();
                        for (NoticeInfoBean.ResponseBean item : notice.getResponse()) {
                            adapter.addNoticeItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 1) {
                ResuleForMessage mcomMessage = mGson.fromJson(response.toString(), ResuleForMessage.class);
                if (Integer.parseInt(mcomMessage.getCode()) == 200) {
                    if (mcomMessage.getResponse() != null) {
                        mTotalPage = mcomMessage.getTotalPage();
                        for (ResuleForMessage.ResponseBean item : mcomMessage.getResponse()) {
                            item.setMessageTitle(title);
                            adapter.addItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 2) {
                HeadlineBean headlineBean = mGson.fromJson(response.toString(), HeadlineBean.class);
                if (Integer.parseInt(headlineBean.getCode()) == 200) {
                    if (headlineBean.getResponse() != null) {
                        mTotalPage = headlineBean.getTotalPage();
                        for (HeadlineBean.ResponseBean item : headlineBean.getResponse()) {
                            adapter.addHeadlineItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs for every type, including -1 when no extra was passed, where no branch parses
            // anything.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 1-based page index; the first load uses 1 and onRefresh advances it.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        unbinder = ButterKnife.bind(this);
        // Read before the adapter is built because MessageAdapter takes the type; it is -1 when
        // the extra is absent.
        type = getIntent().getIntExtra("type", -1);
        adapter = new MessageAdapter(this, type);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // initView writes this title into the toolbar, so it has to be read first.
        title = getIntent().getStringExtra("title");
        initView();
    }

    /**
     * Hides the toolbar controls this screen does not use, keeps the back button and title, and
     * attaches the click and refresh listeners.
     */
    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText(title);
        mBackView.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_player:
                    // Playback details saved in preferences are forwarded to the player screen,
                    // which opens only when a non-empty aId is stored.
                    String aId = PreferencesUtils.getString(MessageDetailActivity.this, "aId");
                    String albumId = PreferencesUtils.getString(MessageDetailActivity.this, "albumId");
                    String uri = PreferencesUtils.getString(MessageDetailActivity.this, "uri");
                    String imagePath = PreferencesUtils.getString(MessageDetailActivity.this, "imagePath");
                    int state = PreferencesUtils.getInt(MessageDetailActivity.this, "state");
                    Intent intentPlayer = new Intent(MessageDetailActivity.this, MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId", aId);
                    intentPlayer.putExtra("albumId", albumId);
                    intentPlayer.putExtra("uri", uri);
                    intentPlayer.putExtra("imagePath", imagePath);
                    intentPlayer.putExtra("state", state);
                    if (aId != null && aId.length() > 0) {
                        startActivity(intentPlayer);
                    }
                    break;
            }
        }
    };

    private int num = -1;

    /**
     * Asks /av/getIndexInfo for a page of headlines as a form post, with type fixed at 1 whatever
     * the activity's type; the reply is handled by the type 2 branch of mStringCallback.
     */
    private void requestForHeadline(int pageNow) {
        mSwipeRefreshLayout.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageCount", String.valueOf(pageCount));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/getIndexInfo"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    /**
     * For type 0 it posts to /av/getNoticeInfo without a status field; for any other type,
     * including 1, 3 and -1, it posts to /user/getMessage with status set to the type. Both
     * requests carry the token from preferences.
     */
    private void requestForMessage(int pageNow) {
        mSwipeRefreshLayout.setRefreshing(true);
        String token = PreferencesUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        if (type != 0) {
            map.put("status", String.valueOf(type));
        }
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageCount", String.valueOf(pageCount));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = null;
        if (type == 0) {
            call = stringBuilder.url(ServerConfig.IP.concat("/av/getNoticeInfo"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .content(map)
                    .build();
        } else {
            call = stringBuilder.url(ServerConfig.IP.concat("/user/getMessage"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .content(map)
                    .build();
        }
        call.execute(this, false, false, mStringCallback);
    }

    /**
     * Posts the same fields to /user/getMessage with status always set to the type, but through
     * its own callback instead of mStringCallback, and it leaves the spinner alone.
     */
    private void requestForNotice(int pageNow) {
        String token = PreferencesUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("status", String.valueOf(type));
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageCount", String.valueOf(pageCount));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/getMessage"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(this, false, false, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        String imagePath = PreferencesUtils.getString(this, "imagePath");
        int isPlay = PreferencesUtils.getInt(this, "state");
        // num remembers the type last loaded and starts at -1, so the first resume clears the
        // adapter and loads the page. Later resumes with the same type keep the existing rows.
        if (type != num) {
            adapter.clear();
            num = type;
            // Type 2 loads headlines; types 0 and 2 also call requestForNotice.
            if (type == 2) {
                requestForHeadline(mCurrentPage);
                requestForNotice(mCurrentPage);
            } else {
                requestForMessage(mCurrentPage);
                if (type == 0) {
                    requestForNotice(mCurrentPage);
                }
            }
        }
        // Runs on every resume so the player bar shows the image and state saved while another
        // screen was in front.
        PlayerAnim.getInstance().playerChange(ivPlayer, ivPlayerState, isPlay, imagePath);
    }

    /**
     * Paging with mTotalPage 3: the first two pulls request pages 2 and 3; the third moves to 4,
     * which exceeds 3, so it shows the toast and sets canRefresh, and later pulls stay at 4.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!canRefresh) {
                mCurrentPage++;
            }
            // A pull gesture has already shown the spinner, so isRefreshing is true here, and the
            // page must not pass mTotalPage.
            if (mSwipeRefreshLayout.isRefreshing() && mCurrentPage <= mTotalPage) {
                if (type == 2) {
                    requestForHeadline(mCurrentPage);
                } else {
                    requestForMessage(mCurrentPage);
                }
                // Cleared so the next pull advances; onError sets it again so a failed page is
                // requested once more.
                canRefresh = false;
            } else {
                ToastUtil.showShortToast(MessageDetailActivity.this, "没有新的数据了");
                mSwipeRefreshLayout.setRefreshing(false);
                canRefresh = true;
            }
        }
    };

    /**
     * Only the back button's listener is cleared here; the view fields themselves are nulled by
     * the unbind that follows.
     */
    private void removeListener() {
        mBackView.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeListener();
        // Unbinding after super.onDestroy nulls every bound view field, so no view field may be
        // used after this point.
        unbinder.unbind();
    }
}
