/*
 * Shows recently played items in two tabs, audio and video, each a SourcePlayerFragment given type
 * 0 or 1, under a title bar whose edit button reads as clear. Tapping it posts a
 * ClearActivityPlayerEvent on the default EventBus carrying the current tab index, leaving the
 * clearing itself to subscribers. The mini player bar reopens MusicPlayerActivity from values
 * saved in preferences, and onResume redraws that bar through PlayerAnim. A static helper reads
 * display metrics through an Activity context.
 */
package com.zennovel.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.adapter.FragmentAdapter;
import com.zennovel.live.bean.ClearActivityPlayerEvent;
import com.zennovel.live.fragment.SourcePlayerFragment;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.widget.searchview.SearchView;

import org.greenrobot.eventbus.EventBus;

public class PlayRecordActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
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
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    private FragmentAdapter mAdapter;
    private Unbinder unbinder;

    public Fragment[] TAB_FRAGMENTS = null;

    private String[] TITLES = {"音频", "视频"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.INVISIBLE);
        mMessage.setVisibility(View.GONE);
        // The edit text stays visible here and becomes the clear button, labelled below.
        mEdit.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("最近播放");
        mEdit.setText("清空");
        // Order must line up with TITLES: position 0 (type 0) pairs with the audio title, position
        // 1 (type 1) with the video title.
        TAB_FRAGMENTS = new Fragment[]{SourcePlayerFragment.newInstance(0), SourcePlayerFragment.newInstance(1)};
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), TAB_FRAGMENTS, TITLES);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // listener is declared below initView, but as a field initializer it is set before
        // onCreate runs, so it is non-null here.
        mEdit.setOnClickListener(listener);
        mBackView.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        // getDimensionPixelSize returns pixels; the value goes to setIndicator as both of its last
        // two arguments.
        int TAB_MARGIN_DIP = getResources().getDimensionPixelSize(R.dimen.x15);
        setIndicator(this, mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_edit:
                    // getCurrentItem is the visible page, so a tap while the video tab shows posts
                    // index 1; this activity clears nothing itself.
                    EventBus.getDefault().post(new ClearActivityPlayerEvent(mViewPager.getCurrentItem()));
                    break;
                case R.id.rl_player:
                    // Reads the last played item from preferences; aName is forwarded under the
                    // extra name albumName.
                    String albumName = PreferencesUtils.getString(PlayRecordActivity.this,"aName");
                    String aId = PreferencesUtils.getString(PlayRecordActivity.this,"aId");
                    String albumId = PreferencesUtils.getString(PlayRecordActivity.this,"albumId");
                    String uri = PreferencesUtils.getString(PlayRecordActivity.this,"uri");
                    String imagePath = PreferencesUtils.getString(PlayRecordActivity.this,"imagePath");
                    int state = PreferencesUtils.getInt(PlayRecordActivity.this,"state");
                    Intent intentPlayer = new Intent(PlayRecordActivity.this, MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId",aId);
                    intentPlayer.putExtra("albumId",albumId);
                    intentPlayer.putExtra("uri",uri);
                    intentPlayer.putExtra("albumName",albumName);
                    intentPlayer.putExtra("imagePath",imagePath);
                    intentPlayer.putExtra("state",state);
                    // Without a saved, non-empty aId the bar tap does nothing.
                    if(null != aId && 0 <aId.length())
                    startActivity(intentPlayer);
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        // Refreshes the mini player on each return, since image and state may have changed while
        // another screen was in front.
        super.onResume();
        String imagePath = PreferencesUtils.getString(this,"imagePath");
        int isPlay = PreferencesUtils.getInt(this,"state");
        PlayerAnim.getInstance().playerChange(ivPlayer,ivPlayerState,isPlay,imagePath);
    }
    /**
     * 获取屏幕显示参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Casts context to Activity, so an application or service context throws
        // ClassCastException; each call fills a new object from the default display.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views after super.onDestroy(); nothing in this class touches them
        // afterwards.
        unbinder.unbind();
    }
}
