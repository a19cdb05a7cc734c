/*
 * Binds SettingActivity's thirteen view fields by id under a root view and clears them on unbind.
 * Seven of them use the same ids and field names as SearchActivity's binding: search_view,
 * iv_back, sw_switch, iv_message, tv_edit and tv_title, plus iv_litte_title under a different
 * field name. As in the other bindings, unbind can run only once.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

/**
 * Binds and clears SettingActivity's view fields.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Requires setContentView first, because the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // Saved before the lookups so that unbind can clear them later.
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // class.
    target.rlFeedBack = Utils.findRequiredViewAsType(source, R.id.rl_feed_back, "field 'rlFeedBack'", RelativeLayout.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    // The field is named litteTitle here, but it is bound to the same iv_litte_title id as
    // tvLittleTitle in SearchActivity's binding.
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Despite the sw_ id, the view is checked and cast as an ImageButton, not a SwitchCompat.
    target.swSwitchPush = Utils.findRequiredViewAsType(source, R.id.sw_switch_push, "field 'swSwitchPush'", ImageButton.class);
    target.rlConnectionUs = Utils.findRequiredViewAsType(source, R.id.rl_connection_us, "field 'rlConnectionUs'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirteen fields set in the constructor.
    target.rlFeedBack = null;
    target.btLogin = null;
    target.mSearchView = null;
    target.mBackView = null;
    target.mSwitch = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.rlAboutUs = null;
    target.litteTitle = null;
    target.tvVersion = null;
    target.swSwitchPush = null;
    target.rlConnectionUs = null;
  }
}
