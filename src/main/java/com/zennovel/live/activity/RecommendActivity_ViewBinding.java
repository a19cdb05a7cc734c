/*
 * Binds the eleven views RecommendActivity uses into its fields and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so it has to run after the
 * content view is set. Each lookup throws if its id is missing or the view has another type.
 * unbind() nulls the target first, so a second call throws, and then nulls the same eleven fields.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.searchview.SearchView;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target, View source) {
    this.target = target;

    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
    // R.id.rv_list fills mPullRecyclerView, the field name the activity declares, rather than a
    // name derived from the id.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullRecyclerView'", PullRecyclerView.class);
    // The player views must exist in this layout too: RecommendActivity sets a click listener on
    // rlPlayer and images on the other two without null checks.
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", SimpleDraweeView.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.ivLitteTitle = null;
    target.mPullRecyclerView = null;
    target.rlPlayer = null;
    target.ivPlayer = null;
    target.ivPlayerState = null;
  }
}
