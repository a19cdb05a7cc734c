/*
 * Shows the user's downloads in three tabs (audio albums, video albums and in-progress downloads)
 * under a fixed title bar, plus a mini player bar that reopens MusicPlayerActivity. A worker
 * thread polls mHelper.getCount() every 500 ms and posts each result to mHandler on the UI thread,
 * which writes the count into mAlightDowningMassage or hides it. The shared flag isOpen stops the
 * polling. The thread sets it on an empty queue, DowningFragment's listener sets it, and onDestroy
 * sets it before joining the thread. onResume separately sets the label from the launching
 * intent's downingNum extra.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jauker.widget.BadgeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.adapter.FragmentAdapter;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.fragment.DownAlbumFragment;
import com.zennovel.live.fragment.down.DowningFragment;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.widget.searchview.SearchView;

public class MyDownActivity extends BaseFragmentActivity {
    @BindView(R.id.alight_downing_massage)
    TextView mAlightDowningMassage;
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
    @BindView(R.id.vp_pager)
    ViewPager mViewPager;
    @BindView(R.id.tb_custom)
    TabLayout mTabLayout;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    private FragmentAdapter mAdapter;
    private Unbinder unbinder;
    private BadgeView mBadgeViews;
    /**
     * Filled in initView; entry i pairs with TITLES[i] inside FragmentAdapter.
     */
    public Fragment[] TAB_FRAGMENTS = null;
    /**
     * Tab titles in page order: audio albums, video albums, downloading. Any change to their count
     * or order needs the same change to TAB_FRAGMENTS.
     */
    private String[] TITLES = {"音频专辑", "视频专辑", "下载中"};
    private QueueDbHelper mHelper;
    /**
     * Written by the polling thread, the DowningFragment callback and onDestroy, and read by the
     * loop and by mHandler; while false, counts may still be shown.
     */
    private boolean isOpen;
    // 轮询下载队列数量，队列为空或下载页接管后停止
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {

            // Ends once isOpen is true. The thread sets it when the queue is empty, and
            // DowningFragment's callback sets it too. Each pass, half a second apart, queries
            // mHelper.getCount() again.
            while (!isOpen) {
                // The count query runs here on the worker thread, not on the UI thread.
                int size = mHelper.getCount();
                if (size > 0) {
                    // A count goes out as what 0 with the boxed size in obj; for a size of 4 the
                    // handler shows the text "4".
                    Message msg = new Message();
                    msg.obj = size;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } else {

                    // Message 1 falls into the handler's hide branch. isOpen is set after sending,
                    // so the loop ends once the following sleep returns.
                    mHandler.sendEmptyMessage(1);
                    isOpen = true;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // onDestroy cuts the wait short
                }
            }

        }
    });
    /**
     * Handler(Callback) takes the looper of the thread that constructs the activity, so messages
     * from the polling thread reach this callback on the UI thread, where the label may be
     * changed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // With the !isOpen check, a count message still queued when isOpen turns true hides
            // the label instead of showing an old number.
            if (msg.what == 0 && !isOpen) {
                mAlightDowningMassage.setVisibility(View.VISIBLE);
                mAlightDowningMassage.setText(String.valueOf(msg.obj));
            } else {
                mAlightDowningMassage.setVisibility(View.GONE);
            }
            // Returning false lets Handler.handleMessage run after this callback; it is not
            // overridden here.
            return false;
        }
    });
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_player:
                    // The player target comes from preferences under aName, aId, albumId, uri,
                    // imagePath and state, copied into extras with aName renamed to albumName.
                    String albumName = PreferencesUtils.getString(MyDownActivity.this, "aName");
                    String aId = PreferencesUtils.getString(MyDownActivity.this, "aId");
                    String albumId = PreferencesUtils.getString(MyDownActivity.this, "albumId");
                    String uri = PreferencesUtils.getString(MyDownActivity.this, "uri");
                    String imagePath = PreferencesUtils.getString(MyDownActivity.this, "imagePath");
                    int state = PreferencesUtils.getInt(MyDownActivity.this, "state");
                    Intent intentPlayer = new Intent(MyDownActivity.this, MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId", aId);
                    intentPlayer.putExtra("albumId", albumId);
                    intentPlayer.putExtra("uri", uri);
                    intentPlayer.putExtra("albumName", albumName);
                    intentPlayer.putExtra("imagePath", imagePath);
                    intentPlayer.putExtra("state", state);
                    // Only a non-empty aId opens the player; with nothing saved under aId the tap
                    // does nothing.
                    if (null != aId && 0 < aId.length())
                        startActivity(intentPlayer);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down);
        unbinder = ButterKnife.bind(this);
        // mHelper must exist before mThread.start() below, because the thread's first step calls
        // mHelper.getCount().
        mHelper = new QueueDbHelper(this);
        mBadgeViews = new BadgeView(this);
        initView();
        if (mIsLogin) {
            PreferencesUtils.getString(this, "userId");
            mHelper.selectAll();
        }
        mBadgeViews.setBadgeCount(5);
        isOpen = false;
        // A Thread starts only once; each activity instance owns its own thread, started after
        // isOpen is reset to false.
        mThread.start();
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.INVISIBLE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        DowningFragment downingFragment = DowningFragment.newInstance();
        // When this listener fires, isOpen turns true, which ends the poll, and mHandler hides any
        // count still queued.
        downingFragment.setOnDowningNumChangeLisenser(new DowningFragment.OnDowningNumChangeLisenser() {
            @Override
            public void onClick() {
                isOpen = true;
            }
        });
        // Pages 0 and 1 are DownAlbumFragment with type 0 and type 1; page 2 is the downloading
        // fragment whose listener was set above.
        TAB_FRAGMENTS = new Fragment[]{DownAlbumFragment.newInstance(this,0), DownAlbumFragment.newInstance(this,1), downingFragment};
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), TAB_FRAGMENTS, TITLES);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTitleView.setText("我的下载");
        mBackView.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        // getDimensionPixelSize returns rounded pixels despite the DIP name; the same value goes
        // to setIndicator as both of its last two arguments.
        int TAB_MARGIN_DIP = getResources().getDimensionPixelSize(R.dimen.x15);
        setIndicator(this, mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String imagePath = PreferencesUtils.getString(this, "imagePath");
        int isPlay = PreferencesUtils.getInt(this, "state");
        // Runs on every resume, so the mini player picks up the image and play state saved while
        // this screen was hidden.
        PlayerAnim.getInstance().playerChange(ivPlayer, ivPlayerState, isPlay, imagePath);

        // A missing extra reads as 0 and hides the label, while a value of 2 shows "2"; the
        // polling thread, if still running, may overwrite this within 500 ms.
        int num = getIntent().getIntExtra("downingNum", 0);
        if(num!=0){
            mAlightDowningMassage.setVisibility(View.VISIBLE);
            mAlightDowningMassage.setText(String.valueOf(num));
        }else {
            mAlightDowningMassage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling thread and the counts it queued end before the views are unbound.
        isOpen = true;
        // interrupt cuts the 500 ms sleep short, so the join below waits at most for the current
        // pass and one more check of isOpen.
        mThread.interrupt();
        try {
            // join blocks the UI thread until the loop exits, so no message can be posted after
            // the removal below.
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
