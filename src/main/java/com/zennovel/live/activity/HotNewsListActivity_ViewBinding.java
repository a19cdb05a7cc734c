/*
 * Binds the views of a HotNewsListActivity, namely its header controls, its pull-to-refresh list
 * and its player badge, to the activity's fields by resource id. The one-argument constructor uses
 * the activity window's decor view as the search root, and the two-argument constructor performs
 * the lookups. unbind nulls each field set here and may succeed only once per binding object.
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

public class HotNewsListActivity_ViewBinding implements Unbinder {
  private HotNewsListActivity target;

  @UiThread
  public HotNewsListActivity_ViewBinding(HotNewsListActivity target) {
    // The decor view is the window's root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotNewsListActivity_ViewBinding(HotNewsListActivity target, View source) {
    // Held so that unbind can null the same activity's fields; a null target means the binding was
    // already cleared.
    this.target = target;

    // Each required lookup throws if its id is missing from the source or the view has another
    // type, naming the field in the message, so a layout lacking any of these views fails at bind
    // time.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullRecyclerView'", PullRecyclerView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
    // These three player views are also required, so the list layout must include the player
    // badge.
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", SimpleDraweeView.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNewsListActivity target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.ivLitteTitle = null;
    target.rlPlayer = null;
    target.ivPlayer = null;
    target.ivPlayerState = null;
  }
}
