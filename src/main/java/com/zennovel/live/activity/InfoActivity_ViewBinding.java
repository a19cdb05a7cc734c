/*
 * Connects sixteen view fields of InfoActivity to views found by id under a source view, and sets
 * those fields back to null in unbind. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each id and checks the view's class. A missing view
 * or a view of another class makes the lookup throw. The binding keeps its target until unbind,
 * which can run only once because a second call throws.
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

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the activity's fields. A null value means the bindings are
   * already cleared.
   */
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the
    // activity's full layout. This needs the content view to be set first, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // The quoted description only goes into the exception message thrown when this id has no view
    // or the view is not an ImageView.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGender'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_name_text, "field 'etUserName'", EditText.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTextAddress'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id_text, "field 'tvId'", TextView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Stops a second unbind, which would otherwise clear fields that a later binding may have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call always reaches the guard above.
    this.target = null;

    // Drops the activity's references to its views, so nothing reads them after unbinding.
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.litteTitle = null;
    target.ivImage = null;
    target.mGender = null;
    target.etUserName = null;
    target.mTextAddress = null;
    target.tvId = null;
    target.rlImage = null;
    target.rlGender = null;
    target.rlArea = null;
    target.btSure = null;
  }
}
