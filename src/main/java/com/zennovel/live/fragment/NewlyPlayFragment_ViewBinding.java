/*
 * Connects NewlyPlayFragment to its inflated layout: the constructor finds ten views in source by
 * id, among them a ViewPager, a TabLayout, a switch and a SearchView, and stores each in the
 * fragment field of the quoted name. unbind clears the fragment reference first, so a second call
 * throws IllegalStateException, then sets all ten fields back to null. The fragment must not touch
 * these views before binding or after unbind.
 */
package com.zennovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class NewlyPlayFragment_ViewBinding implements Unbinder {
  private NewlyPlayFragment target;

  @UiThread
  public NewlyPlayFragment_ViewBinding(NewlyPlayFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here with an error naming the quoted field, so
    // the layout must supply every one of these ids.
    target.mRlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'mRlMessage'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tb_custom, "field 'mTabLayout'", TabLayout.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // The lookup requires the view with id iv_litte_title to be a TextView.
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held in a local because the field is cleared before the views are.
    NewlyPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMessage = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.litteTitle = null;
  }
}
