/*
 * Drives the home screen: it loads recommendations, a type list and banners from the server, shows
 * the recommendations in a three-column grid under a banner carousel, and switches between audio
 * and video content with a toggle. Every request goes through requestForDataFomServer, which tags
 * the call with a request id, and the shared mStringCallback routes each reply by that id and ends
 * the pull-to-refresh. currentType is the shared mode flag: it sets the request parameters, picks
 * which cached list a reply fills, and is passed to every category, search and "more" screen.
 * Tapping the live tile fetches room info, and that reply chooses between a guest path (a
 * live-type lookup, then LiveActivity) and an anchor path (an RTMP login check, then
 * LivePushActivity). A badge on the toolbar shows the total of four stored message counters.
 */
package com.zennovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveMessage;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;
import com.easefun.polyvsdk.rtmp.core.login.IPolyvRTMPLoginListener;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginErrorReason;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginVerify;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.AlbumActivity;
import com.zennovel.live.activity.DonationActivity;
import com.zennovel.live.activity.LiveActivity;
import com.zennovel.live.activity.LivePushActivity;
import com.zennovel.live.activity.MessageActivity;
import com.zennovel.live.activity.RecommendActivity;
import com.zennovel.live.activity.SearchActivity;
import com.zennovel.live.activity.VideoContentActivity;
import com.zennovel.live.activity.VideoPlayerActivity;
import com.zennovel.live.adapter.HomeAdapter;
import com.zennovel.live.adapter.SpaceItemDecration;
import com.zennovel.live.bean.ResultForBanner;
import com.zennovel.live.bean.ResultForRecommend;
import com.zennovel.live.bean.ResultForRoom;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.permission.PolyvPermission;
import com.zennovel.live.utils.PolyvScreenUtils;
import com.zennovel.live.widget.banner.bean.BannerBean;
import com.zennovel.live.widget.banner.view.HomeBanner;
import com.zennovel.live.widget.refresh.PullToRefreshBase;
import com.zennovel.live.widget.refresh.PullToRefreshScrollView;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HomeFragment extends BaseFragment {
    /**
     * 首页recommend页面fragment
     */
    private static final int mediaTypeMusic = 0;
    /**
     * Together with mediaTypeMusic, these are the only two values currentType takes, and the same
     * number is sent as the "type" request parameter and as the "type" extra.
     */
    private static final int mediaTypeVideo = 1;
    private static String TAG = "HomeFragment";
    /**
     * Request ids passed to the builder's id() and handed back to mStringCallback, which compares
     * them to decide how to parse a reply.
     */
    private final int getRecommend = 0;
    private final int getRoomInfo = 2;
    private final int getTypeList = 1;
    private final int getBannerInfo = 4;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;
    @BindView(R.id.rv_list)
    RecyclerView mPullToRefreshGridView;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshView;
    @BindView(R.id.alight_massage)
    public TextView mAlightMassage;
    @BindView(R.id.iv_donation)
    ImageView ivDonation;
    @BindView(R.id.rl_live)
    RelativeLayout rlLive;
    @BindView(R.id.ll_home_mv)
    LinearLayout llMv;
    @BindView(R.id.ll_home_sing)
    LinearLayout llSing;
    @BindView(R.id.ll_home_realize)
    LinearLayout llRealize;
    @BindView(R.id.ll_home_happy)
    LinearLayout llHappy;
    @BindView(R.id.ll_home_life)
    LinearLayout llHomeLife;
    @BindView(R.id.ll_home_explain)
    LinearLayout llHomeExp;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.tv_recommend_more)
    TextView tvRecommendMore;
    @BindView(R.id.hb_view)
    HomeBanner hbView;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;
    @BindView(R.id.rl_toolbar_right)
    RelativeLayout rlToolBarRight;
    private Unbinder unbinder;
    private int currentType = 0;//当前列表，0：音频；1：视频

    /**
     * 设置支持的权限格式
     */
    private PolyvPermission polyvPermission = null;

    /**
     * Per-mode caches of the last recommendation reply. When the switch is toggled, a non-empty
     * cache is shown directly instead of being fetched again.
     */
    private List<ResultForRecommend.ResponseBean> videoRecommend = new ArrayList<>();
    private List<ResultForRecommend.ResponseBean> musicRecommend = new ArrayList<>();
    private HomeAdapter recommendAdapter;
    /**
     * Handles messages sent by whatever holds this handler; the HomeAdapter receives it at
     * construction. A message with what 0 and arg1 0 must carry a ResultForRecommend.ResponseBean
     * in obj, or the cast fails.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (msg.arg1 == 0) {
                    // Opens the album screen with the tapped item's image, class name, bcId and
                    // video flag taken from the bean in msg.obj.
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    ResultForRecommend.ResponseBean bean = (ResultForRecommend.ResponseBean) msg.obj;
                    intent.putExtra("imagePath", bean.getImgUrl());
                    intent.putExtra("className", bean.getClassName());
                    intent.putExtra("bcId", bean.getBcId());
                    intent.putExtra("isVideo", bean.getIsVideo());
                    startActivity(intent);
                } else if (msg.arg1 == 1) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Shared by every request this fragment sends, so each branch must be chosen by the id that
     * comes back, never by the order in which replies arrive.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(getActivity(), "网络错误");
            // A failure also ends the pull-to-refresh, so the spinner never stays on after a
            // network error.
            mPullRefreshView.onRefreshComplete();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            // Each of the three refresh requests calls this, so the first reply to arrive ends the
            // spinner. A type-list reply (id 1) matches no branch below and only gets logged and
            // ends the refresh.
            mPullRefreshView.onRefreshComplete();
            if (id == getRecommend) {
                ResultForRecommend recommend = new Gson().fromJson(response.toString(), ResultForRecommend.class);
                // The code is parsed as an int; a non-numeric code throws NumberFormatException
                // before any branch runs. A null response list leaves the grid untouched.
                if (Integer.parseInt(recommend.getCode()) == 200 && recommend.getResponse() != null) {
                    recommendAdapter.clear();
                    // The list that gets filled is picked by currentType when the reply arrives,
                    // not when the request was sent.
                    if (mediaTypeVideo == currentType) {
                        // The cache is emptied, so its size is zero at the check below, and it is
                        // refilled with every item of this reply in server order.
                        videoRecommend.clear();
                        if (videoRecommend != null && videoRecommend.size() > 0) {
                        } else {
                            for (ResultForRecommend.ResponseBean responseBean : recommend.getResponse())
                                videoRecommend.add(responseBean);
                        }
                        recommendAdapter.addItem(videoRecommend);
                    } else if (currentType == mediaTypeMusic) {
                        musicRecommend.clear();
                        if (musicRecommend != null && musicRecommend.size() > 0) {
                        } else {
                            for (ResultForRecommend.ResponseBean responseBean : recommend.getResponse())
                                musicRecommend.add(responseBean);
                        }
                        recommendAdapter.addItem(musicRecommend);
                    }
                    // A single full refresh is done once the adapter holds the chosen mode's list.
                    recommendAdapter.notifyDataSetChanged();
                }
            } else if (getRoomInfo == id) {
                ResultForRoom bean = new Gson().fromJson(response.toString(), ResultForRoom.class);
                // Room info only goes on to a live screen when the code is 200; any other code
                // does nothing visible.
                if (Integer.parseInt(bean.getCode()) == 200) {
                    // A logged-out user always takes the guest path. A logged-in user follows the
                    // stored isAuchor flag: "0" is guest, "1" is anchor, and any other number
                    // opens nothing.
                    if (!mIsLogin) {
                        registerLiveRoomGuest(bean);
                    } else {
                        String isAuchor = PreferencesUtils.getString(getActivity(), "isAuchor");
                        if (Integer.parseInt(isAuchor) == 0) {
                            registerLiveRoomGuest(bean);
                        } else if (Integer.parseInt(isAuchor) == 1) {
                            registerLiveRoomAuchor(bean);
                        }
                    }
                }
            } else if (getBannerInfo == id) {
                // Banner reply: the carousel is cleared and rebuilt from scratch, one BannerBean
                // per server entry, keeping the server's order.
                ResultForBanner bean = new Gson().fromJson(response.toString(), ResultForBanner.class);
                Log.e("m5", "onResponse: " + response.toString());
                if (Integer.parseInt(bean.getCode()) == 200 && bean.getResponse() != null) {
                    hbView.clear();
                    List<BannerBean> list = new ArrayList<>();
                    for (ResultForBanner.ResponseBean banner : bean.getResponse()) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setType(banner.getType());
                        bannerBean.setUrl(banner.getImgUrl());
                        bannerBean.setBcId(banner.getBcId());
                        bannerBean.setTargetId(banner.getTargetId());
                        // The description is set to an empty string for every banner; the server's
                        // imgUrl becomes the bean's url and is_order becomes isOrder.
                        bannerBean.setDesc("");
                        bannerBean.setIsOrder(banner.getIs_order());
                        list.add(bannerBean);
                    }
                    hbView.addItem(list);
                }
            }
        }
    };
    /**
     * Single click handler for the category tiles, the live tile and the donation icon. Every
     * category case opens VideoContentActivity with the same three extras.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_home_explain:
                    // The tag is whatever the switch listener last stored for this tile, such as
                    // "audio1" in audio mode. Before the switch is first toggled, it is whatever
                    // the view already carries.
                    String tag = llHomeExp.getTag().toString();
                    Intent intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_explain));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.ll_home_life:
                    tag = llHomeLife.getTag().toString();
                    intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_life));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.ll_home_happy:
                    tag = llHappy.getTag().toString();
                    intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_happy));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.ll_home_sing:
                    tag = llSing.getTag().toString();
                    intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_sing));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.ll_home_realize:
                    tag = llRealize.getTag().toString();
                    intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_realize));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.ll_home_mv:
                    tag = llMv.getTag().toString();
                    intent = new Intent(getActivity(), VideoContentActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("name", getActivity().getString(R.string.fragment_home_mv));
                    intent.putExtra("type", currentType);
                    startActivity(intent);
                    break;
                case R.id.rl_live:
                    // The room reply, not this click, decides which live screen opens.
                    requestForDataFomServer(getRoomInfo);
                    break;
                case R.id.iv_donation:
                    Intent intentDon = new Intent(getActivity(), DonationActivity.class);
                    startActivity(intentDon);
                    break;
            }
        }
    };
    /**
     * Created in initView and also used by onResume and the message icon, so it must exist before
     * either of them runs.
     */
    private BadgeView badgeView;

    /**
     * ButterKnife binding must come first, because setListener, start and initView all use the
     * bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        /***************************初始化权限**********************************/
        polyvPermission = new PolyvPermission();
        setListener();
        // Asks for the permissions needed for the play operation as soon as the view is built.
        start();
        initView();
        /*****************设置权限-回调监听接口已配置权限-*****************************/
        polyvPermission.setResponseCallback(new PolyvPermission.ResponseCallback() {
            @Override
            public void callback() {

            }
        });
        return rootView;
    }

    /**
     * Sets up the toolbar, the grid and the badge, then sends the first three requests.
     */
    private void initView() {
        // Only pull-down is enabled. It reloads the type list, the recommendations and the
        // banners; the pull-up handler only logs.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        Log.i(TAG, "onPullDownToRefresh=====>");
                        requestForDataFomServer(getTypeList);
                        requestForDataFomServer(getRecommend);
                        requestForDataFomServer(getBannerInfo);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        Log.i(TAG, "onPullUpToRefresh=====>");
                    }
                });
        mBackView.setVisibility(View.GONE);
        mSwitch.setVisibility(View.VISIBLE);
        mSwitch.setTrackResource(R.drawable.switch_track);
        mSearchView.setVisibility(View.VISIBLE);
        mRlMessage.setVisibility(View.VISIBLE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        ivLitteTitle.setVisibility(View.GONE);
        // Three columns; SpaceItemDecration supplies the gaps between cells.
        mPullToRefreshGridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mPullToRefreshGridView.addItemDecoration(new SpaceItemDecration(getActivity()));
        recommendAdapter = new HomeAdapter(getActivity(), handler);
        mPullToRefreshGridView.setAdapter(recommendAdapter);
        // Music mode is set before the first requests so that they ask for type 0. The tile
        // visibilities below match the switch's unchecked (music) branch: happy, realize and sing
        // are shown and mv is hidden.
        currentType = 0;
        requestForDataFomServer(getTypeList);
        requestForDataFomServer(getRecommend);
        requestForDataFomServer(getBannerInfo);
        llHappy.setVisibility(View.VISIBLE);
        llRealize.setVisibility(View.VISIBLE);
        llMv.setVisibility(View.GONE);
        llSing.setVisibility(View.VISIBLE);
        badgeView = new BadgeView(getActivity());
        // The badge total is the sum of four counters kept in preferences, for example 1+0+2+0
        // gives 3. Here the badge is attached only when the total is positive and gets empty text,
        // capped to the x16 dimension in both width and height.
        int messageMake = PreferencesUtils.getInt(getActivity(), "messageMake");
        int messageRecharge = PreferencesUtils.getInt(getActivity(), "messageRecharge");
        int messageComment = PreferencesUtils.getInt(getActivity(), "messageComment");
        int messageSystem = PreferencesUtils.getInt(getActivity(), "messageSystem");
        int messageCount = messageMake + messageRecharge + messageComment + messageSystem;
        if (messageCount > 0) {
            badgeView.setTargetView(rlToolBarRight);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            badgeView.setText("");
            badgeView.setMaxWidth((int) getResources().getDimension(R.dimen.x16));
            badgeView.setMaxHeight((int) getResources().getDimension(R.dimen.x16));
        }
    }

    /**
     * The carousel is restarted here and stopped in onStop, so it only runs while the fragment is
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        hbView.reStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        int messageMake = PreferencesUtils.getInt(getActivity(), "messageMake");
        int messageRecharge = PreferencesUtils.getInt(getActivity(), "messageRecharge");
        int messageComment = PreferencesUtils.getInt(getActivity(), "messageComment");
        int messageSystem = PreferencesUtils.getInt(getActivity(), "messageSystem");
        int messageCount = messageMake + messageRecharge + messageComment + messageSystem;
        // Reads the counters again on every resume and shows the total as a number, e.g. 2+0+1+0
        // gives 3. A zero total hides the badge.
        if (messageMake + messageRecharge + messageComment + messageSystem > 0) {
            badgeView.setTargetView(rlToolBarRight);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        }
        // The count is set even when the total is zero and no target was attached in this call.
        badgeView.setBadgeCount(messageCount);
    }

    /**
     * Wires every click and toggle; it has to run after binding and before the user can interact.
     */
    private void setListener() {
        llMv.setOnClickListener(listener);
        llSing.setOnClickListener(listener);
        llRealize.setOnClickListener(listener);
        llHappy.setOnClickListener(listener);
        llHomeLife.setOnClickListener(listener);
        llHomeExp.setOnClickListener(listener);
        rlLive.setOnClickListener(listener);
        ivDonation.setOnClickListener(listener);
        // Checked means video mode and unchecked means music mode. Each branch resets the tile
        // tags and visibilities, then shows the cached list or fetches one.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter is cleared before either path refills it with the new mode's items.
                recommendAdapter.clear();
                if (isChecked) {
                    currentType = mediaTypeVideo;
                    // Video mode gives four tiles video1 to video4 and hides realize and sing. The
                    // tags of the hidden tiles are left as they were.
                    llHomeExp.setTag("video1");
                    llHomeLife.setTag("video2");
                    llHappy.setTag("video3");
                    llMv.setTag("video4");
                    llHappy.setVisibility(View.VISIBLE);
                    llRealize.setVisibility(View.GONE);
                    llMv.setVisibility(View.VISIBLE);
                    llSing.setVisibility(View.GONE);
                    // An empty cache means this mode has not had a recommendation reply yet, so
                    // one is requested and its reply fills the grid.
                    if (videoRecommend.size() > 0)
                        resetAdapter();
                    else
                        requestForDataFomServer(getRecommend);
                } else {
                    currentType = mediaTypeMusic;
                    llHomeExp.setTag("audio1");
                    llHomeLife.setTag("audio2");
                    llHappy.setTag("audio3");
                    llSing.setTag("audio4");
                    llRealize.setTag("audio5");
                    llHappy.setVisibility(View.VISIBLE);
                    llRealize.setVisibility(View.VISIBLE);
                    llMv.setVisibility(View.GONE);
                    llSing.setVisibility(View.VISIBLE);
                    if (musicRecommend.size() > 0)
                        resetAdapter();
                    else
                        requestForDataFomServer(getRecommend);
                }
            }
        });
        // The message screen needs a login. A logged-out tap goes to the login flow and leaves the
        // badge and the reminder as they are.
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLogin) {
                    mAlightMassage.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                    badgeView.setVisibility(View.GONE);
                    // Stores 0 under messageCount and hides the badge; the four counters that
                    // onResume totals are not changed here.
                    PreferencesUtils.putInt(getActivity(), "messageCount", 0);
                } else {
                    startToLogin();
                }
            }
        });
        // Only the keyboard's search action is handled. It hides the keyboard and opens
        // SearchActivity with the current mode and the typed text.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputManager(getActivity());
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("type", currentType);
                    intent.putExtra("content", mSearchView.getInputText());
                    startActivity(intent);
                    return true;
                }
                // Returning false for any other action lets the default editor handling run.
                return false;
            }
        });
        // Opens the full recommendation list for the current mode.
        tvRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendActivity.class);
                intent.putExtra("type", currentType);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the play-permission request; called once from onCreateView before initView.
     */
    private void start() {
        polyvPermission.applyPermission(getActivity(), PolyvPermission.OperationType.play);
    }

    /**
     * 注册主播
     *
     * @param bean
     */
    private void registerLiveRoomAuchor(final ResultForRoom bean) {
        // Anchor path: it checks the room's channel id and password with the RTMP login verifier,
        // and only a successful check opens the push screen.
        PolyvRTMPLoginVerify.verify(
                bean.getResponse().getChannelId(),
                bean.getResponse().getChannelPass(),
                new IPolyvRTMPLoginListener() {
                    @Override
                    public void onError(PolyvRTMPLoginErrorReason errorReason) {
                        // Each numbered error type shows its own toast; a type with no case,
                        // including any not listed, shows nothing.
                        switch (errorReason.getType()) {
                            case 1:
                                Toast.makeText(getActivity(), "服务返回状态为空", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(getActivity(), errorReason.getMsg(), Toast.LENGTH_SHORT).show();
                                Log.i(TAG, "error=" + errorReason.getMsg());
                                break;
                            case 3:
                                Toast.makeText(getActivity(), "无法连接网络", Toast.LENGTH_SHORT).show();

                                break;
                            case 4:
                                Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();

                                break;
                            case 5:
                                Toast.makeText(getActivity(), "请输入直播频道ID", Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                Toast.makeText(getActivity(), "请输入直播密码", Toast.LENGTH_SHORT).show();
                                break;
                            case 8:
                                Toast.makeText(getActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String[] preview_nickname_avatar) {
                        Log.i(TAG, "  preview_nickname_avatar=" + preview_nickname_avatar.toString());
                        // Makes the decor visible again before the push screen starts.
                        PolyvScreenUtils.setDecorVisible(getActivity());
                        Intent intent = new Intent(getActivity(),
                                com.zennovel.live.activity.LivePushActivity.class);
                        intent.putExtra("channelId", bean.getResponse().getChannelId());
                        intent.putExtra("roomId", bean.getResponse().getRoomId());
                        intent.putExtra("title", preview_nickname_avatar[1]);
                        intent.putExtra("avatarUrl", preview_nickname_avatar[2]);
                        intent.putExtra("money", String.valueOf(bean.getResponse().getPrice()));
                        intent.putExtra("state", bean.getResponse().getState());
                        startActivity(intent);
                    }
                }, getActivity());
    }

    /**
     * 游客进入直播间
     *
     * @param bean
     */
    private void registerLiveRoomGuest(final ResultForRoom bean) {
        // Guest path: it asks for the channel's live type first, then opens LiveActivity with the
        // room details from the server reply.
        PolyvLiveMessage polyvLiveMessage = new PolyvLiveMessage();
        polyvLiveMessage.getLiveType(bean.getResponse().getChannelId(), new PolyvLiveMessageListener() {
            @Override
            public void success(boolean isPPTLive, PolyvLiveMessageEntity entity) {//isPPTLive true：ppt直播，false：普通课程直播
                // Only a non-PPT live opens a screen; a true flag returns without navigating.
                if (!isPPTLive) {
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    intent.putExtra("uid", bean.getResponse().getUId());
                    intent.putExtra("cid", bean.getResponse().getChannelId());
                    intent.putExtra("money", String.valueOf(bean.getResponse().getPrice()));
                    intent.putExtra("title", bean.getResponse().getTitle());
                    intent.putExtra("time", bean.getResponse().getTimes());
                    intent.putExtra("anchorName", bean.getResponse().getAnchorName());
                    intent.putExtra("state", bean.getResponse().getState());
                    intent.putExtra("subscribe", bean.getResponse().getSubscribe());
                    intent.putExtra("roomId", bean.getResponse().getRoomId());
                    intent.putExtra("anchorImage", bean.getResponse().getHeadPic());
                    startActivity(intent);
                    Log.i(TAG, "========>channelId=" + bean.getResponse().getChannelId() + "| isPPTLive=" + isPPTLive + " | state=" + bean.getResponse().getState());
                }

            }

            @Override
            public void fail(final String failTips, final int code) {
                // runOnUiThread runs the toast straight away on the UI thread and otherwise posts
                // it there, so the failure callback can show it from any thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "获取直播信息失败\n" + failTips + "-" + code, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });


    }

    /**
     * 刷新页面
     */
    private void resetAdapter() {
        // Puts the current mode's cached list into the adapter without a network call. Callers
        // clear the adapter first.
        if (currentType == mediaTypeMusic) {
            recommendAdapter.addItem(musicRecommend);
        } else if (currentType == mediaTypeVideo) {
            recommendAdapter.addItem(videoRecommend);
        }
        recommendAdapter.notifyDataSetChanged();

    }

    /**
     * Builds one form-encoded POST for the given request id and sends it with mStringCallback. An
     * unknown id builds nothing and sends nothing.
     */
    @Override
    public void requestForDataFomServer(int type) {
        super.requestForDataFomServer(type);
        Map<String, String> map = new HashMap<>();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        switch (type) {
            case getRecommend://推荐
                // The recommendation request sends isRecommend 1, the current mode, pageCount 6
                // and pageNow 1.
                map.put("isRecommend", "1");
                map.put("type", String.valueOf(currentType));
                map.put("pageCount", String.valueOf(6));
                map.put("pageNow", String.valueOf(1));
                // Each endpoint path is appended to ServerConfig.IP, and the same id is passed so
                // the reply can be routed.
                RequestCall recommend = stringBuilder.url(ServerConfig.IP.concat("/av/avTypeDetail"))
                        .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                        .id(getRecommend).content(map).build();
                recommend.execute(getActivity(), false, false, mStringCallback);
                break;
            case getTypeList:
                map.put("type", String.valueOf(currentType));
                RequestCall typeList = stringBuilder.url(ServerConfig.IP.concat("/av/getTypeList"))
                        .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                        .id(getTypeList).content(map).build();
                typeList.execute(getActivity(), false, false, mStringCallback);
                break;
            case getRoomInfo://直播信息
                // The token is added only when logged in; a guest request goes out with an empty
                // form.
                String token = PreferencesUtils.getString(getContext(), "token");
                if (mIsLogin)
                    map.put("token", token);
                RequestCall roomInfo = stringBuilder.url(ServerConfig.IP.concat("/live/interRoom"))
                        .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                        .id(getRoomInfo).content(map).build();
                roomInfo.execute(getActivity(), false, false, mStringCallback);
                break;
            case getBannerInfo:
                // The banner request sends an empty form.
                RequestCall bannerInfo = stringBuilder.url(ServerConfig.IP.concat("/av/getBanner"))
                        .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                        .id(getBannerInfo).content(map).build();
                bannerInfo.execute(getActivity(), false, false, mStringCallback);
                break;
        }
    }

    /**
     * Adds nothing to the base class behavior and only delegates to it.
     */
    @Override
    public void requestForDataFomServerByToken(int type) {
        super.requestForDataFomServerByToken(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "fragment----->onDestroy");
        // unbind clears the @BindView fields, so views may not be used through them after this
        // point.
        unbinder.unbind();
    }

    /**
     * Stops the banner carousel that onStart restarts.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "fragment----->onStop");
        super.onStop();
        hbView.stop();
    }

    /**
     * A positive state shows the message reminder. Zero or a negative state hides it, and only if
     * it is currently visible.
     */
    public void setMessageAlight(int state) {
        if (state > 0) {
            mAlightMassage.setVisibility(View.VISIBLE);
        } else {
            if (mAlightMassage.getVisibility() == View.VISIBLE) {
                mAlightMassage.setVisibility(View.GONE);
            }
        }
    }
}
