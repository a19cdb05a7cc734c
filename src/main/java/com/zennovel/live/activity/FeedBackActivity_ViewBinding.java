/*
 * Binds FeedBackActivity's title bar, inputs, submit button and list to their views, and clears
 * them on unbind. Binding happens in the constructor through one required lookup per field. unbind
 * can run only once because it nulls the stored target along with every field.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

/**
 * Binds and clears FeedBackActivity's view fields.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it marks whether the bindings are still live.
   */
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // If any id is missing or has another view class, construction stops with an exception that
    // names the field, and no later fields are assigned.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound, and every field bound above is
    // cleared here.
    target.mBackView = null;
    target.mTitleView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mEdit = null;
    target.mMessage = null;
    target.litteTitle = null;
    target.etPhoneNumber = null;
    target.etInput = null;
    target.btnSubmit = null;
    target.rv_list = null;
  }
}
