/*
 * Connects HomeActivity's view fields to its layout and releases them. The constructor looks up
 * each view by id under a root view and casts it to the field's type, and unbind nulls every field
 * and forgets the target. The activity's field names must match the ones assigned here.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;

/**
 * Holds the activity until unbind. A cleared target marks the binding as already released.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or holds a view of another type. The quoted text names the field
    // in that error.
    target.mReqLogin = Utils.findRequiredViewAsType(source, R.id.req_login, "field 'mReqLogin'", TextView.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbCollect = Utils.findRequiredViewAsType(source, R.id.rb_collect, "field 'rbCollect'", RadioButton.class);
    target.rbNewly = Utils.findRequiredViewAsType(source, R.id.rb_newly, "field 'rbNewly'", RadioButton.class);
    target.rbMe = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'rbMe'", RadioButton.class);
    target.rgLeft = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgLeft'", RadioGroup.class);
    target.llPanel = Utils.findRequiredViewAsType(source, R.id.button_panel, "field 'llPanel'", LinearLayout.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", SimpleDraweeView.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
    target.tvCheckAll = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    target.mReqLogin = null;
    target.rbHome = null;
    target.rbCollect = null;
    target.rbNewly = null;
    target.rbMe = null;
    target.rgLeft = null;
    target.llPanel = null;
    target.llSelectAll = null;
    target.ivCheck = null;
    target.ivPlayer = null;
    target.ivPlayerState = null;
    target.rlPlayer = null;
    target.tvCheckAll = null;
  }
}
