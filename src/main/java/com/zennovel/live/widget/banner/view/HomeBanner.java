/*
 * Banner view made of a ViewPager of images, a row of dot indicators and a description line.
 * addItem fills the pager and dots and runs a ViewPagerTask on a single-thread executor, whose
 * what-0 messages move the pager to arg1 on the main thread. Taps on a page arrive at the same
 * handler as what-1 messages carrying a BannerBean, and open an activity or a web link chosen by
 * the bean's type. Touching the pager clears isRun, so automatic moves that arrive mid-drag are
 * dropped. Page selection, by swipe or by the task, updates the dots and the description.
 */
package com.zennovel.live.widget.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.activity.AlbumActivity;
import com.zennovel.live.activity.HotNewsActivity;
import com.zennovel.live.widget.banner.adapter.HomeBannerAdapter;
import com.zennovel.live.widget.banner.adapter.PointAdapter;
import com.zennovel.live.widget.banner.anim.ZoomOutPageTransformer;
import com.zennovel.live.widget.banner.bean.BannerBean;
import com.zennovel.live.widget.banner.thread.ViewPagerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class HomeBanner extends RelativeLayout {
    private String TAG = "HomeBanner";
    private HomeBannerAdapter mAdapter;
    private Context mContext;
    private ViewPager mViewPager;
    List<ImageView> pointImageView;
    private TextView tvDesc;
    private RecyclerView rvPointContainer;
    private PointAdapter mPointAdapter;
    private ViewPagerTask task;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Gate for the automatic what-0 moves in mHandler: false until addItem sets it, cleared on
     * ACTION_DOWN and set again on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isRun = false;


    @SuppressLint("ClickableViewAccessibility")
    public HomeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bannar_view, this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setPageTransformer(false, new ZoomOutPageTransformer());
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isRun = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isRun = true;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        rvPointContainer = (RecyclerView) view.findViewById(R.id.rv_point_container);
        rvPointContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mPointAdapter = new PointAdapter(context);
        rvPointContainer.setAdapter(mPointAdapter);
        pointImageView = new ArrayList<>();
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        // init runs after field initializers, so mHandler already exists when it is given to the
        // adapter, and mAdapter exists before onPageSelected can call getStringByPosition.
        init();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Also fires when mHandler calls setCurrentItem with a new page, so dots and
                // description follow the automatic moves too.
                mPointAdapter.reset(pos);
                String desc = mAdapter.getStringByPosition(pos);
                resetTVDesc(desc);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public HomeBanner(Context context) {
        this(context, null);
    }

    /**
     * Only clears the flag; the loop ends when it next checks it, after up to two seconds of
     * sleep, and the executor thread stays alive.
     */
    public void stop() {
        if (task != null)
            task.isRun = false;
    }

    /**
     * The same task object is submitted again and resumes from its kept position; with one
     * executor thread it waits in the queue while an earlier loop is still running.
     */
    public void startService() {
        if (task != null) {
            task.isRun = true;
            scheduledExecutorService.execute(task);
        }
    }

    public void reStart() {
        startService();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Automatic moves are skipped while isRun is false; setCurrentItem with false jumps to
            // the page without a scroll animation.
            if (msg.what == 0 && isRun) {//循环播放图片
                mViewPager.setCurrentItem(msg.arg1, false);
                mPointAdapter.reset(msg.arg1);
                mAdapter.getItem(msg.arg1);
            } else if (msg.what == 1) {
                // msg.obj is the bean that HomeBannerAdapter stored as the tapped image's tag.
                final BannerBean bean = (BannerBean) msg.obj;
                Log.i(TAG, "type=" + bean.getType() + " | id=" + bean.getTargetId());
                // Types 1 and 2 open AlbumActivity with the same extras except isVideo, 0 or 1;
                // type 4 opens HotNewsActivity with the target id; type 7 treats the target id as
                // a URL; any other type does nothing.
                switch (bean.getType()) {
                    case 1://图集
                        Intent intent = new Intent(mContext, AlbumActivity.class);
                        intent.putExtra("onlyOpen", true);
                        intent.putExtra("aId", bean.getTargetId());
                        intent.putExtra("bcId", bean.getBcId());
                        intent.putExtra("imagePath", bean.getUrl());
                        intent.putExtra("isVideo", 0);
                        mContext.startActivity(intent);
                        break;
                    case 2://视频
                        Intent intent1 = new Intent(mContext, AlbumActivity.class);
                        intent1.putExtra("onlyOpen", true);
                        intent1.putExtra("aId", bean.getTargetId());
                        intent1.putExtra("bcId", bean.getBcId());
                        intent1.putExtra("imagePath", bean.getUrl());
                        intent1.putExtra("isVideo", 1);
                        mContext.startActivity(intent1);
                        break;
                    case 4://新闻
                        Intent newsIntent = new Intent(mContext, HotNewsActivity.class);
                        newsIntent.putExtra("id", bean.getTargetId());
                        mContext.startActivity(newsIntent);
                        break;
                    case 7://网页
                        // Any exception, such as no activity able to view the URL, is printed and
                        // the tap is ignored.
                        try {
                            Intent intentWeb = new Intent();
                            intentWeb.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(bean.getTargetId());
                            intentWeb.setData(content_url);
                            // When no default handler is set, the stock browser component is tried
                            // and used only if it resolves on this device; otherwise the plain
                            // VIEW intent is started.
                            if (!hasPreferredApplication(mContext, intentWeb)) {
                                Intent browserIntent = new Intent(intentWeb);
                                browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                if (browserIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                    intentWeb = browserIntent;
                                }
                            }
                            mContext.startActivity(intentWeb);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * resolveActivity with MATCH_DEFAULT_ONLY returns the system chooser, whose package is
     * "android", when several apps match and none is the default, so that case and a null result
     * both return false.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        boolean hasBrowser = false;
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null && !"android".equals(info.activityInfo.packageName)) {
            hasBrowser = true;
        }
        return hasBrowser;
    }

    /**
     * Only empties both lists; the pager and dots redraw on the next addItem or reset, and the
     * running task keeps posting until stopped.
     */
    public void clear() {
        mAdapter.clear();
        mPointAdapter.clear();
    }

    public void addItem(List<BannerBean> bean) {
        mAdapter.addItems(bean);
        // Loops over the adapter's total count, so after clear three beans give dots true, false,
        // false.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (i == 0) {
                mPointAdapter.addItem(true);
            } else {
                mPointAdapter.addItem(false);
            }
        }
        // Lets the handler accept what-0 moves even if a touch had cleared the flag.
        isRun = true;
        // Each call ends the running loop and replaces task with one over the current pages; the
        // new loop starts once the old one leaves its sleep.
        stop();
        // The page count is fixed when the task is built, so it cycles over exactly the pages
        // present now.
        task = new ViewPagerTask(mHandler, mAdapter.getCount());//循环切换图片的线程
        // init has created the executor in the constructor, so this branch is taken in every call.
        if (scheduledExecutorService != null) {
            startService();
            Log.i(TAG, "开始轮播");
        }
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        // A single thread means at most one ViewPagerTask loop runs at a time; later submissions
        // queue behind it.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mAdapter = new HomeBannerAdapter(mContext, mHandler);
        mViewPager.setAdapter(mAdapter);
    }


    private void resetTVDesc(String desc) {
        tvDesc.setText(desc);
    }

}
