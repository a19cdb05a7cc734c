/*
 * Binds SearchActivity's twelve view fields by id under a root view and casts each one to the
 * field's type. unbind nulls all twelve and marks the binding as cleared, so it works only once.
 * The search box is the app's own SearchView class, and the player image is a Fresco
 * SimpleDraweeView.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

/**
 * Binds and clears SearchActivity's view fields.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads it to reject a second call.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view covers the whole window, so setContentView must come before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // Stored first so that unbind can find the activity even if a later lookup throws.
    this.target = target;

    // Throws with this field name in the message if tv_edit is missing or is not a TextView.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    // Cast to the app's SearchView type; the view in the layout must be that class or a subclass
    // of it.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
    // The view at this id must be a SimpleDraweeView, or the cast check throws.
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", SimpleDraweeView.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
    // The type check uses TextView even though the id starts with iv_, so the layout must put a
    // TextView there.
    target.tvLittleTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'tvLittleTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Throws on a second unbind rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets exactly the fields the constructor assigned to null, so the activity keeps no view
    // references.
    target.mEdit = null;
    target.mSearchView = null;
    target.mSwitch = null;
    target.mBackView = null;
    target.mMessage = null;
    target.mTitleView = null;
    target.mRecyclerView = null;
    target.rlPlayer = null;
    target.ivPlayer = null;
    target.ivPlayerState = null;
    target.tvLittleTitle = null;
    target.ivImage = null;
  }
}
