/*
 * Binds the login activity's view fields to its layout by looking up each id and casting it to the
 * field's type, and clears them all again on unbind. The constructor fills all eleven fields at
 * once, and unbind may be called only once.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class LoginByNumberActivity_ViewBinding implements Unbinder {
  private LoginByNumberActivity target;

  @UiThread
  public LoginByNumberActivity_ViewBinding(LoginByNumberActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByNumberActivity_ViewBinding(LoginByNumberActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or has the wrong type; the
    // quoted field name only labels that error.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mBtnGetCode'", Button.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEditCode'", EditText.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByNumberActivity target = this.target;
    // A second unbind throws because target was set to null the first time, which keeps the
    // bindings from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first lets this binding object outlive the activity without
    // keeping it alive.
    this.target = null;

    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.mBtnLogin = null;
    target.mBtnGetCode = null;
    target.mEditCode = null;
    target.ivLitteTitle = null;
    target.mPhoneNumber = null;
  }
}
