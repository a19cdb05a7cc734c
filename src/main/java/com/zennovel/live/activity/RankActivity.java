/*
 * Shows a paged gift-money ranking titled 功德榜 for week, month or all time. Checking a radio button
 * resets state and calls requestForRank, which posts a form request. mStringCallback parses the
 * reply with Gson. It puts the reply's first three entries into the podium views, appends the
 * remaining entries to arrays (the list the adapter displays) and fills the user's own rank bar.
 * Scrolling to the end triggers onLoadMore, which advances mCurrentPage up to mTotalPage. The
 * fields type, mCurrentPage and mTotalPage are shared by these paths, and all of them depend on
 * onCreate having bound the views and created the lists.
 */
package com.zennovel.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.adapter.ItemRankAdapter;
import com.zennovel.live.bean.ResultForRank;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.DateUtil;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class RankActivity extends BaseFragmentActivity {

    private String TAG = RankActivity.class.getSimpleName();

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

    @BindView(R.id.rf_content)
    FrameLayout mRfContent;

    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;

    @BindView(R.id.tb_custom)
    RadioGroup mTbCustom;

    @BindView(R.id.rb_week)
    RadioButton mRbWeek;

    @BindView(R.id.rb_mouth)
    RadioButton mRbMouth;

    @BindView(R.id.rb_all)
    RadioButton mRbAll;

    @BindView(R.id.rl_tool_bar)
    LinearLayout rlToolBar;

    @BindView(R.id.rl_toolbar_left)
    RelativeLayout mRlToolbarLeft;

    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.fl_one)
    FrameLayout mFlOne;
    @BindView(R.id.fl_two)
    FrameLayout mFlTwo;
    @BindView(R.id.fl_three)
    FrameLayout mFlThree;
    @BindView(R.id.tv_name_one)
    TextView tvNameOne;
    @BindView(R.id.tv_name_two)
    TextView tvNameTwo;
    @BindView(R.id.tv_name_three)
    TextView tvNameThree;
    @BindView(R.id.tv_money_one)
    TextView tvCoinOne;
    @BindView(R.id.tv_money_two)
    TextView tvCoinTwo;
    @BindView(R.id.tv_money_three)
    TextView tvCoinThree;
    @BindView(R.id.iv_image_one)
    SimpleDraweeView ivImageOne;
    @BindView(R.id.iv_image_two)
    SimpleDraweeView ivImageTwo;
    @BindView(R.id.iv_image_three)
    SimpleDraweeView ivImageThree;

    @BindView(R.id.rv_list)
    PullRecyclerView mRvList;

    private ItemRankAdapter mAdapter;
    /**
     * Backing list of the adapter. It grows across loaded pages and is emptied only when the
     * period changes in clickEvent.
     */
    private List<ResultForRank.ResponseBean> arrays;
    /**
     * Holds only the most recently parsed page; each successful response replaces it.
     */
    private List<ResultForRank.ResponseBean> arrayLists;

    private Gson mGson;
    /**
     * Values 1, 2 and 3 come from the week, month and all buttons and are sent as the "status"
     * form field.
     */
    private int type = 1;//表示时间长度的类别  周月或者总
    private int pageCount = 10; //表示每页显示的总条数
    private int mCurrentPage = 1; //表示当前页
    /**
     * Stays 0 until the first successful response, so onLoadMore stops immediately before any data
     * has arrived.
     */
    private int mTotalPage = 0; //总页数

    private Unbinder unbinder;

    private String nickName;
    private String userImage;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.imageView4)
    ImageView mImageView4;
    @BindView(R.id.imageView5)
    ImageView mImageView5;
    @BindView(R.id.alight_massage)
    TextView mAlightMassage;
    @BindView(R.id.ll_self_info)
    LinearLayout llSelfInfo;

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(RankActivity.this, getString(R.string.net_error));
            // onLoadMore increments the page before requesting, so a failure rolls it back. For
            // example, if page 2 fails, mCurrentPage returns to 1 and the next load-more asks for
            // page 2 again.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            mRvList.stopLoadMore();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "response=" + response.toString());
            Log.e("m5", "onResponse: " + response.toString());
            // Malformed JSON makes Gson throw here. Any code other than 200 leaves the lists and
            // views unchanged, but the loading indicator is still stopped below.
            ResultForRank resultForRank = mGson.fromJson(response.toString(), ResultForRank.class);
            if (resultForRank.getCode() == 200) {
                mTotalPage = resultForRank.getTotalPage();
                arrayLists = resultForRank.getResponse();
                for (ResultForRank.ResponseBean bean : arrayLists) {
                    if (bean != null) {
                        // The position found by indexOf decides where an entry goes. Positions 0,
                        // 1 and 2 fill the first, second and third place views, so a 10-entry page
                        // puts 3 on the podium and up to 7 into the list.
                        if (arrayLists.indexOf(bean) == 0) {
                            resetRankOne(bean);
                        } else if (arrayLists.indexOf(bean) == 1) {
                            resetRankTwo(bean);
                        } else if (arrayLists.indexOf(bean) == 2) {
                            resetRankThree(bean);
                        } else {
                            // Entries with getStuts() of 0 are appended to the list. Any other
                            // value is shown in the own-rank bar instead. If the page's last entry
                            // has status 0, the bar is reset to "--" and "0".
                            if (bean.getStuts() == 0) {
                                arrays.add(bean);
                                if (arrayLists.indexOf(bean) == arrayLists.size() - 1) {
                                    setMyRankNum(null);
                                }
                            } else {
                                setMyRankNum(bean);
                            }
                        }
                    }
                }
                // The adapter holds the same arrays object, so notifying it is enough to show the
                // appended rows.
                mAdapter.notifyDataSetChanged();
            }
            // Runs for both successful and rejected responses so the load-more footer never stays
            // spinning.
            mRvList.stopLoadMore();
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        unbinder = ButterKnife.bind(this);

        // Created before intiView because the adapter is constructed with arrays and keeps using
        // that same list.
        arrays = new ArrayList<>();
        arrayLists = new ArrayList<>();

        mGson = new Gson();

        // Header user info comes from saved preferences. When logged out, the header keeps its
        // layout defaults. A missing nickName yields null text, and userImage defaults to an empty
        // string.
        boolean isLogin = PreferencesUtils.getBoolean(this, "isLogin", false);
        if (isLogin) {
            nickName = PreferencesUtils.getString(this, "nickName");
            userImage = PreferencesUtils.getString(this, "userImage", "");
            tvName.setText(nickName);
            ivImage.setImageURI(Uri.parse(userImage));
        }
        intiView();
    }

    private void intiView() {
        mBackView.setVisibility(View.VISIBLE);
        // Shares a toolbar layout with other screens, so everything except back and title is
        // hidden here.
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);

        mBackView.setOnClickListener(listener);

        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        rlToolBar.setBackgroundResource(R.drawable.bg_tool_bar);
        mTitleView.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setText("功德榜");
        // RadioGroup fires only when the checked button changes, so tapping the already selected
        // period does not reload.
        mTbCustom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_week:
                        clickEvent(1);
                        break;
                    case R.id.rb_mouth:
                        clickEvent(2);
                        break;
                    case R.id.rb_all:
                        clickEvent(3);
                        break;
                }
            }
        });

        mRvList.setLayoutManager(new XLinearLayoutManager(this));
        mAdapter = new ItemRankAdapter(this, arrays);
        // Only load-more paging is used. Pull-to-refresh is off, and onPullRefresh is left empty
        // to match.
        mRvList.enablePullRefresh(false);
        mRvList.setAdapter(mAdapter);
        mRvList.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
            }

            @Override
            public void onLoadMore() {
                // With mTotalPage 3, pages 1 and 2 request the next page. At page 3 a "数据已全部更新"
                // toast is shown and loading stops. Before any response, mTotalPage is 0, so the
                // else branch just stops loading.
                if (mCurrentPage <= mTotalPage) {
                    if (mCurrentPage == mTotalPage) {
                        ToastUtil.showShortToast(RankActivity.this, "数据已全部更新");
                        mRvList.stopLoadMore();
                    } else {
                        requestForRank(type, ++mCurrentPage);
                    }
                } else {
                    mRvList.stopLoadMore();
                }
            }
        });
        // The first request uses type 1 (week), matching the initial value of type. Nothing is
        // fetched unless mIsLogin is set.
        if (mIsLogin) {
            requestForRank(1, mCurrentPage);
        }
    }

    /**
     * Switching period clears the podium and both lists and restarts at page 1. This keeps rows
     * from different periods from mixing in arrays.
     */
    private void clickEvent(int num) {
        resetRankTo();
        if (arrayLists.size() > 0) {
            arrayLists.clear();
        }
        if (arrays.size() > 0) {
            arrays.clear();
        }
        mCurrentPage = 1;
        type = num;
        if (mIsLogin) {
            requestForRank(type, mCurrentPage);
        }
    }

    /**
     * 重置第一名的数据
     */
    public void resetRankOne(ResultForRank.ResponseBean bean) {
        tvNameOne.setText(bean.getNickName());
        // The int cast drops any fractional part, so 12.9 would display as 12.
        tvCoinOne.setText(String.valueOf((int) (bean.getGigtMoney())));
        // Only a null URL gets the placeholder; any other string, even an empty one, is passed to
        // Uri.parse.
        if (bean.getPicUrl() == null) {
            ivImageOne.setImageResource(R.drawable.icon_user_holder);
        } else {
            ivImageOne.setImageURI(Uri.parse(bean.getPicUrl()));
        }
        tvNameOne.invalidate();
        tvCoinOne.invalidate();
        ivImageOne.invalidate();
    }

    /**
     * 重置数据
     */
    public void resetRankTo() {
        // Clears only the podium; the own-rank bar keeps its last values until a new response sets
        // it.
        tvNameOne.setText(null);
        tvCoinOne.setText(null);
        ivImageOne.setImageResource(R.drawable.icon_user_holder);
        tvNameTwo.setText(null);
        tvCoinTwo.setText(null);
        ivImageTwo.setImageResource(R.drawable.icon_user_holder);
        tvNameThree.setText(null);
        tvCoinThree.setText(null);
        ivImageThree.setImageResource(R.drawable.icon_user_holder);

    }

    /**
     * 重置第二名的数据
     */
    public void resetRankTwo(ResultForRank.ResponseBean bean) {
        tvNameTwo.setText(bean.getNickName());
        tvCoinTwo.setText(String.valueOf((int) (bean.getGigtMoney())));
        if (bean.getPicUrl() == null) {
            ivImageTwo.setImageResource(R.drawable.icon_user_holder);
        } else {
            ivImageTwo.setImageURI(Uri.parse(bean.getPicUrl()));
        }
        tvNameTwo.invalidate();
        tvCoinTwo.invalidate();
        ivImageTwo.invalidate();
    }

    /**
     * 重置第三名的数据
     */
    public void resetRankThree(ResultForRank.ResponseBean bean) {
        tvNameThree.setText(bean.getNickName());
        tvCoinThree.setText(String.valueOf((int) (bean.getGigtMoney())));
        if (bean.getPicUrl() == null) {
            ivImageThree.setImageResource(R.drawable.icon_user_holder);
        } else {
            ivImageThree.setImageURI(Uri.parse(bean.getPicUrl()));
        }
        tvNameThree.invalidate();
        tvCoinThree.invalidate();
        ivImageThree.invalidate();
    }

    public void requestForRank(int type, int pageNow) {
        // Load-more is re-enabled before every request, so paging works again after a period
        // switch.
        mRvList.enableLoadMore(true);
        long time = System.currentTimeMillis();
        // The current local time is formatted with DateUtil's year-month-day-time pattern and sent
        // as "dataTime" alongside the page parameters.
        String dateTime = DateUtil.millisecondsToString2(time, DateUtil.yearMonthDayTimeFormat);
        Log.e("m5", dateTime);
        // Read on every request, so a token saved after this screen opened is still used. It may
        // be null if nothing was stored.
        String token = PreferencesUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("status", String.valueOf(type));
        map.put("dataTime", dateTime);
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageCount", String.valueOf(pageCount));
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // Parameters are sent as a form-encoded body to ServerConfig.IP followed by
        // "/user/getMerit". The reply or failure arrives in mStringCallback.
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/getMerit"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    private void setMyRankNum(ResultForRank.ResponseBean bean) {
        // A null bean means no own entry was found on the page, shown as rank "--" with 0 coins.
        if (bean == null) {
            tvRank.setText("--");
            tvCoin.setText("0");
        } else {
            tvRank.setText(String.valueOf(bean.getNum()));
            tvCoin.setText(String.valueOf((int) (bean.getGigtMoney())));
        }
    }

    /**
     * 对list进行排名
     */
    public void sort(List<ResultForRank.ResponseBean> list, final int low, final int high) {
        // Partitions list[low..high] in place around the gift money of the entry at low. Lower
        // amounts move toward the front by remove/add pairs that swap positions, then each side
        // recurses. low and high must be valid indexes of list, since list.get(low) is read before
        // any bounds check.
        int start = low;
        int end = high;
        double key = list.get(low).getGigtMoney();
        while (end > start) {
            //从后往前比较
            while (end > start && list.get(end).getGigtMoney() >= key) {
                end--;
                if (list.get(end).getGigtMoney() <= key) {
                    ResultForRank.ResponseBean temp = list.get(end);
                    list.remove(end);
                    list.add(end, list.get(start));
                    list.remove(start);
                    list.add(start, temp);
                }
            }
            //从前往后比较
            while (end > start && list.get(start).getGigtMoney() <= key) {
                start++;
                if (list.get(start).getGigtMoney() >= key) {
                    ResultForRank.ResponseBean temp = list.get(start);
                    list.remove(start);
                    list.add(start, list.get(end));
                    list.remove(end);
                    list.add(end, temp);
                }
            }
            //递归
            if (start > low) sort(list, low, start - 1);//左边序列。第一个索引位置到关键值索引-1
            if (end < high) sort(list, end + 1, high);//右边序列。从关键值索引+1到最后一个
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after super.onDestroy so the destroyed activity's
        // fields no longer hold views.
        unbinder.unbind();
    }
}
