/*
 * Binds the eight view fields DownedActivity uses, looking each up by resource id under a root
 * view and assigning it to the field, and sets them back to null on unbind. The one-argument
 * constructor uses the window's decor view as its root, so the content view must already be set;
 * DownedActivity calls ButterKnife.bind(this) right after setContentView.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class DownedActivity_ViewBinding implements Unbinder {
  private DownedActivity target;

  @UiThread
  public DownedActivity_ViewBinding(DownedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownedActivity_ViewBinding(DownedActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the required lookup throw, with the quoted
    // field name in the message.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a repeat unbind fails on the check
    // above.
    this.target = null;

    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.litteTitle = null;
    target.rvList = null;
  }
}
