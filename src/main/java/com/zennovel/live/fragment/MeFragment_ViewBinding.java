/*
 * Connects MeFragment to its inflated layout: the constructor looks up ten views in source by id
 * and writes each into the fragment field of the quoted name, and unbind writes null back into all
 * ten. The fragment is kept in target between the two calls, and clearing target first makes a
 * second unbind throw IllegalStateException instead of running twice.
 */
package com.zennovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view is not of the given
    // class, with the quoted field name in the error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", SimpleDraweeView.class);
    target.rlMyDown = Utils.findRequiredViewAsType(source, R.id.rl_my_down, "field 'rlMyDown'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.rlMyMoney = Utils.findRequiredViewAsType(source, R.id.rl_my_money, "field 'rlMyMoney'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlPlayRecord = Utils.findRequiredViewAsType(source, R.id.rl_play_record, "field 'rlPlayRecord'", RelativeLayout.class);
    target.mAlightMassage = Utils.findRequiredViewAsType(source, R.id.alight_massage, "field 'mAlightMassage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared before the views are released.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.mImageView = null;
    target.rlMyDown = null;
    target.rlSetting = null;
    target.rlMyMoney = null;
    target.tvUserName = null;
    target.ivMessage = null;
    target.rlCollect = null;
    target.rlPlayRecord = null;
    target.mAlightMassage = null;
  }
}
