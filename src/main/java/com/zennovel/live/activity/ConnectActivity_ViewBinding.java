/*
 * Connects ConnectActivity's seven header fields to views in the given layout and clears them
 * again. The two-argument constructor searches the source view for each id and stores the view in
 * the matching field with its declared type. The one-argument form uses the window's decor view as
 * that source. unbind nulls the same seven fields and may run only once.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class ConnectActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private ConnectActivity target;

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // Uses the decor view, so all ids are searched within the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the field name, so
    // activity_connect must provide every header id listed here.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectActivity target = this.target;
    // Calling unbind again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping its views after it is unbound.
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.litteTitle = null;
  }
}
