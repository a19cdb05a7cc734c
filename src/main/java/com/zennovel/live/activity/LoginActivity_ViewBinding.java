/*
 * Binds LoginActivity's five clickable RelativeLayout rows, for back, login and the three social
 * sign-ins, and clears them on unbind. A missing id or a different view class makes the
 * constructor throw, and a second unbind throws because the target is already null.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;

/**
 * Binds and clears LoginActivity's view fields.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every field here expects a RelativeLayout, so turning any of these rows into another view
    // type breaks binding.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mBack'", RelativeLayout.class);
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    target.rlWeChat = Utils.findRequiredViewAsType(source, R.id.rl_we_chat, "field 'rlWeChat'", RelativeLayout.class);
    target.rlQQ = Utils.findRequiredViewAsType(source, R.id.rl_qq, "field 'rlQQ'", RelativeLayout.class);
    target.rlWeBo = Utils.findRequiredViewAsType(source, R.id.rl_we_bo, "field 'rlWeBo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a later unbind hits the check above.
    this.target = null;

    target.mBack = null;
    target.rlLogin = null;
    target.rlWeChat = null;
    target.rlQQ = null;
    target.rlWeBo = null;
  }
}
