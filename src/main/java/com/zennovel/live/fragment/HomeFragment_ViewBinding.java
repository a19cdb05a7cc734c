/*
 * Binds HomeFragment's view fields to views found by id in a given root view, and later clears
 * them. The constructor looks up each id and assigns the result, cast to the expected class, to
 * the matching field on the target. unbind sets every one of those fields back to null and drops
 * the target. Each instance binds once on construction, and unbind may run only once: a second
 * call throws IllegalStateException.
 */
package com.zennovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.banner.view.HomeBanner;
import com.zennovel.live.widget.refresh.PullToRefreshScrollView;
import com.zennovel.live.widget.searchview.SearchView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as already
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class raises an error naming the
    // field from the quoted string, so the layout must contain all 22 ids with matching view
    // classes.
    target.mRlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'mRlMessage'", RelativeLayout.class);
    target.mAlightMassage = Utils.findRequiredViewAsType(source, R.id.alight_massage, "field 'mAlightMassage'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.hbView = Utils.findRequiredViewAsType(source, R.id.hb_view, "field 'hbView'", HomeBanner.class);
    target.llHappy = Utils.findRequiredViewAsType(source, R.id.ll_home_happy, "field 'llHappy'", LinearLayout.class);
    target.llSing = Utils.findRequiredViewAsType(source, R.id.ll_home_sing, "field 'llSing'", LinearLayout.class);
    target.llRealize = Utils.findRequiredViewAsType(source, R.id.ll_home_realize, "field 'llRealize'", LinearLayout.class);
    target.llMv = Utils.findRequiredViewAsType(source, R.id.ll_home_mv, "field 'llMv'", LinearLayout.class);
    target.llHomeLife = Utils.findRequiredViewAsType(source, R.id.ll_home_life, "field 'llHomeLife'", LinearLayout.class);
    target.llHomeExp = Utils.findRequiredViewAsType(source, R.id.ll_home_explain, "field 'llHomeExp'", LinearLayout.class);
    target.tvRecommendMore = Utils.findRequiredViewAsType(source, R.id.tv_recommend_more, "field 'tvRecommendMore'", TextView.class);
    target.rlToolBarRight = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_right, "field 'rlToolBarRight'", RelativeLayout.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
    target.rlLive = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rlLive'", RelativeLayout.class);
    target.ivDonation = Utils.findRequiredViewAsType(source, R.id.iv_donation, "field 'ivDonation'", ImageView.class);
    target.mPullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshGridView'", RecyclerView.class);
    target.mPullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above instead of
    // running again.
    this.target = null;

    // Nulls the same 22 fields the constructor set, so the fragment keeps no view references after
    // unbinding; a binding added to the constructor needs its matching line here.
    target.mRlMessage = null;
    target.mAlightMassage = null;
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.hbView = null;
    target.llHappy = null;
    target.llSing = null;
    target.llRealize = null;
    target.llMv = null;
    target.llHomeLife = null;
    target.llHomeExp = null;
    target.tvRecommendMore = null;
    target.rlToolBarRight = null;
    target.ivLitteTitle = null;
    target.rlLive = null;
    target.ivDonation = null;
    target.mPullToRefreshGridView = null;
    target.mPullRefreshView = null;
  }
}
