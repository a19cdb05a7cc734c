/*
 * Hosts two tabbed pages of collected items, audio at index 0 and video at index 1, and drives
 * their shared edit mode by posting EventBus events rather than calling the pages directly. Each
 * CollectActivityEvent carries the current page index as its type and a state number. The edit
 * label flips isOpenSelectAll, and each flip, page change, back-arrow press and resume posts state
 * 4 with EditEvent and ActivityEditEvent carrying the edit flag. Leaving edit mode through the
 * edit label opens a confirm dialog whose left button posts state 0. Incoming
 * CollectRefreshUIEvent messages on the main thread either end edit mode or forward a select-all
 * flag.
 */
package com.zennovel.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.activity.lisenser.FragmentChangeLisenser;
import com.zennovel.live.adapter.FragmentAdapter;
import com.zennovel.live.bean.event.ActivityEditEvent;
import com.zennovel.live.bean.event.CollectActivityEvent;
import com.zennovel.live.bean.event.CollectRefreshUIEvent;
import com.zennovel.live.bean.event.EditEvent;
import com.zennovel.live.bean.event.RefreshCheckAllActivityEvent;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.fragment.collect.MediaActivityCollectFragment;
import com.zennovel.live.widget.searchview.SearchView;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFragment  extends BaseFragment {

    private static String TAG = "CollectFragment";

    /**
     * Filled in onCreateView with one page per tab; its order has to match TITLES, because the
     * pager index is also the type sent in every event.
     */
    public Fragment[] TAB_FRAGMENTS = null;
    /**
     * Tab captions by pager index: audio first, then video.
     */
    private String[] TITLES = {"音频", "视频"};

    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;
    @BindView(R.id.vp_pager)
    ViewPager mViewPager;
    @BindView(R.id.tb_custom)
    TabLayout mTabLayout;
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

    private FragmentAdapter mAdapter;
    private Unbinder unbinder;
    //编辑框状态
    private boolean isOpenSelectAll=false;

    /**
     * Optional callback run after each page change; it may stay null, which onPageSelected checks.
     */
    private FragmentChangeLisenser mFragmentChangeLisenser;

    public  void setFragmentChangeLisenser(FragmentChangeLisenser fragmentChangeLisenser){
        mFragmentChangeLisenser=fragmentChangeLisenser;
    }


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for CollectRefreshUIEvent; the matching unregister is in onDestroy, so
        // delivery follows the fragment's life rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_collect, container, false);

        // Binds the annotated view fields; initView has to come after this because it uses them.
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        // Each page receives its own index, the same number later sent as the event type.
        TAB_FRAGMENTS = new Fragment[]{MediaActivityCollectFragment.newInstance(0), MediaActivityCollectFragment.newInstance(1)};

        mAdapter = new FragmentAdapter(getChildFragmentManager(), TAB_FRAGMENTS, TITLES);
        mViewPager.setAdapter(mAdapter);
        // Builds the tabs from the adapter's titles, so it has to follow setAdapter; setIndicator
        // then walks the tabs it created.
        mTabLayout.setupWithViewPager(mViewPager);



        /**
         * 滑动监听器
         */
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On a switch the new page gets state 5 and then state 4 with the current edit
                // flag, and the check-all bar is reset.
                clearSelectItem(i);
                reSetUi(i,isOpenSelectAll);
                EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));
                if (mFragmentChangeLisenser!=null){
                    mFragmentChangeLisenser.change();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // getDimensionPixelSize returns pixels and setIndicator multiplies by density again: with
        // 30 px and density 2, each tab gets 60 px margins on both sides.
        final int TAB_MARGIN_DIP = getResources().getDimensionPixelSize(R.dimen.x15);

        setIndicator(getActivity(), mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);

        return rootView;
    }

    /**
     * Posts state 5 tagged with the given page index as type.
     */
    private void clearSelectItem(int type) {
        CollectActivityEvent event=new CollectActivityEvent();
        event.setType(type);
        event.setState(5);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts state 4 with the edit flag for the given page, then EditEvent and ActivityEditEvent
     * with the same flag so their listeners follow the same mode.
     */
    private void reSetUi(int type,boolean isOpenSelectAll) {
        CollectActivityEvent bean=new CollectActivityEvent();
        bean.setType(type);
        bean.setState(4);
        bean.setOpenSelectAll(isOpenSelectAll);
        EventBus.getDefault().post(bean);
        hideButtonContent(isOpenSelectAll);
    }


    private void hideButtonContent(boolean isOpenSelectAll_) {
        EventBus.getDefault().post(new EditEvent(isOpenSelectAll_));
        EventBus.getDefault().post(new ActivityEditEvent(isOpenSelectAll_));
    }


    /**
     * Public so a host can forward a check-all choice; the target is always the page on screen
     * now, sent as state 1.
     */
    public  void selectAll(boolean isSelectAll){
        CollectActivityEvent bean=new CollectActivityEvent();
        bean.setType(mViewPager.getCurrentItem());
        bean.setState(1);
        bean.setSelectAll(isSelectAll);
        EventBus.getDefault().post(bean);
    }



    /**
     * Leaves only the title and edit label visible in the header; the back arrow appears later as
     * the way out of edit mode.
     */
    private void initView() {
        mBackView.setVisibility(View.GONE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.INVISIBLE);
        mRlMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("收藏");

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips edit mode. Entering it relabels the button 删除 and shows the back
                // arrow. Leaving it relabels 编辑 and opens the delete dialog, so the second tap is
                // the delete request.
                isOpenSelectAll=!isOpenSelectAll;

                reSetUi(mViewPager.getCurrentItem(),isOpenSelectAll);
                if (isOpenSelectAll) {

                    mEdit.setText("删除");
                    mBackView.setVisibility(View.VISIBLE);
                } else {
                    mEdit.setText("编辑");
                    mBackView.setVisibility(View.GONE);
                    showInfoDialogDelete();
                }

            }
        });


        // The back arrow leaves edit mode without the dialog: state 4 with false, then state 1
        // with select-all false, then a check-all reset.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetUi(mViewPager.getCurrentItem(), false);
                mBackView.setVisibility(View.GONE);
                mEdit.setText("编辑");
                isOpenSelectAll = false;
                if (!isOpenSelectAll) {
                    selectAll(isOpenSelectAll);
                    EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));
                }
            }

        });
    }

    /**
     * Each return to the screen drops edit mode and restores the header, so no half-done edit
     * survives a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        reSetUi(mViewPager.getCurrentItem(), false);
        mBackView.setVisibility(View.GONE);
        mEdit.setText("编辑");
        isOpenSelectAll = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectRefreshUIEvent bean) {
        // Type 0 (the phone's Back) ends edit mode as the back arrow does: state 4, the ticks
        // cleared and the check-all bar reset. Type 1 forwards the select-all flag as state 1.
        // Any other type is ignored.
        if (bean.getType() == 0) {
            isOpenSelectAll = false;
            mEdit.setText("编辑");
            mBackView.setVisibility(View.GONE);
            CollectActivityEvent event = new CollectActivityEvent();
            // Targets the page shown now, not one named by the incoming event.
            event.setType(mViewPager.getCurrentItem());
            event.setState(4);
            event.setSelectAll(bean.isSelect());
            event.setOpenSelectAll(isOpenSelectAll);
            EventBus.getDefault().post(event);
            hideButtonContent(isOpenSelectAll);
            selectAll(false);
            EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));
        } else if (bean.getType() == 1) {
            CollectActivityEvent event = new CollectActivityEvent();

            event.setType(mViewPager.getCurrentItem());
            event.setState(1);
            event.setSelectAll(bean.isSelect());
            EventBus.getDefault().post(event);
        }
    }


    @Override
    protected void infoDialogLeftButtonClick(Object tag) {
        super.infoDialogLeftButtonClick(tag);
        CollectActivityEvent event=new CollectActivityEvent();
        // Uses the page current at click time, which is the page the dialog was opened for as long
        // as the pager has not moved meanwhile.
        event.setType(mViewPager.getCurrentItem());
        // The dialog's left button confirms deletion on the page shown now; the ticked rows go, so
        // the check-all bar is reset as Back does.
        event.setState(0);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));

    }

    /**
     * Only the base behaviour runs; nothing is posted, so the ticks stay, and edit mode was
     * already switched off before the dialog opened.
     */
    @Override
    protected void infoDialogRightButtonClick(Object tag) {
        super.infoDialogRightButtonClick(tag);
    }

    /**
     * Picks the prompt by page, 删除音频 for 0 and 删除视频 for 1; any other index leaves the prompt
     * empty.
     */
    private void showInfoDialogDelete() {
        String content = "";
        if (mViewPager.getCurrentItem() == 0) {
            content = "删除音频";
        } else if(mViewPager.getCurrentItem()==1){
            content= "删除视频";
        }
        showInfoDialog(content);
    }

    /**
     * Reads the TabLayout's private mTabStrip by reflection, so it depends on that field name. It
     * gives each tab view weight 1 with width 0 (equal widths), no padding, a white background and
     * side margins of the given values times density. The (int) cast truncates: 15 at density 1.5
     * gives 22 px.
     */
    public  void setIndicator (Context context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //像素左
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        //像素右
        int right = (int) (getDisplayMetrics(context).density * rightDip);

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setBackgroundResource(R.color.white);
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    /**
     * Fills metrics from the default display of the context's window; the context has to be an
     * Activity or the cast throws ClassCastException.
     */
    public  DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Converts dp to pixels with the resources' metrics: 10 dp at density 2 gives 20.0f.
     */
    public static float getPXfromDP(float dpValue, Context context)
    {
        //non-scale-independent pixels
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; unbind nulls the bound views, and calling it a
        // second time throws.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
