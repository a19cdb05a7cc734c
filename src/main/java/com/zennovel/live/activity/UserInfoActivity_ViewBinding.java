/*
 * Connects a UserInfoActivity to its layout: the constructors look up fifteen views by resource id
 * and assign each one to a field of the activity, and unbind() later nulls those same fields and
 * forgets the activity. Binding must happen once the layout is in place, and unbind() may run only
 * once per instance.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); a null value marks the bindings as already
   * cleared.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the whole window's decor view, so the activity's content view has to be set before
    // this constructor runs or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view has
    // another type, and uses the quoted field description in the message.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGender'", TextView.class);
    target.mArea = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'mArea'", RelativeLayout.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTextAddress'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_name_text, "field 'etUserName'", EditText.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'ivUserImage'", SimpleDraweeView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second call fail here
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the activity object from holding on to its views after
    // teardown.
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.rlGender = null;
    target.mGender = null;
    target.mArea = null;
    target.btnSure = null;
    target.mTextAddress = null;
    target.etUserName = null;
    target.ivUserImage = null;
    target.rlImage = null;
    target.ivLitteTitle = null;
  }
}
