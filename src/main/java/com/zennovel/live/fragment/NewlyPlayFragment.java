/*
 * Reuses a shared title-bar layout, hiding its back, switch, search, message and subtitle parts
 * and showing the title and a "清空" action. Two SourcePlayerFragment pages, built with indexes 0
 * and 1, sit in a pager tied to the tabs. A page change tells the optional FragmentChangeLisenser,
 * and a tap on "清空" posts a ClearPlayerEvent carrying the current page index. ButterKnife bindings
 * are made in onCreateView and released in onDestroyView.
 */
package com.zennovel.live.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.activity.lisenser.FragmentChangeLisenser;
import com.zennovel.live.adapter.FragmentAdapter;
import com.zennovel.live.bean.ClearPlayerEvent;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.widget.searchview.SearchView;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen's recently played tab: play records with audio at index 0 and video at index 1,
 * and "清空" clearing the list shown.
 */
public class NewlyPlayFragment extends BaseFragment {

    /**
     * Tab titles, in the same order as the fragments array: index 0 audio, index 1 video.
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

    private Unbinder unbinder;

    private FragmentChangeLisenser mFragmentChangeLisenser;

    public void setFragmentChangeLisenser(FragmentChangeLisenser fragmentChangeLisenser) {
        mFragmentChangeLisenser = fragmentChangeLisenser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newly_play, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The layout carries a full title bar; this screen keeps only the title and the edit text.
        mBackView.setVisibility(View.GONE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.INVISIBLE);
        mRlMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("最近播放");
        mEdit.setText("清空");
        // The index handed to each page matches the index that ClearPlayerEvent later carries.
        Fragment[] fragments = {SourcePlayerFragment.newInstance(0), SourcePlayerFragment.newInstance(1)};
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, TITLES));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is optional; before setFragmentChangeLisenser is called, page
                // changes notify nobody.
                if (mFragmentChangeLisenser != null) {
                    mFragmentChangeLisenser.change();
                }
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current page index is sent, for example 1 while the video tab is shown.
                EventBus.getDefault().post(new ClearPlayerEvent(mViewPager.getCurrentItem()));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields, so they must not be used after this call.
        unbinder.unbind();
    }
}
