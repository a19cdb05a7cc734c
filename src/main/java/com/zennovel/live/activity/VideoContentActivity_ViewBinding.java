/*
 * Binds eleven views of a VideoContentActivity, from the back arrow to the player state icon, into
 * the activity's fields by resource id, and clears them on unbind(), which throws if run twice.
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

public class VideoContentActivity_ViewBinding implements Unbinder {
  private VideoContentActivity target;

  @UiThread
  public VideoContentActivity_ViewBinding(VideoContentActivity target) {
    // Looks views up in the window's decor view, so it must run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoContentActivity_ViewBinding(VideoContentActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException with the quoted field
    // name, so a layout lacking any of these eleven ids fails at binding time rather than later.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.tvLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'tvLitteTitle'", TextView.class);
    // The list view is cast to PullRecyclerView; its refresh and load-more callbacks are wired on
    // this field in initView.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullRecyclerView'", PullRecyclerView.class);
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", SimpleDraweeView.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoContentActivity target = this.target;
    // Clearing target right after this check is what makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields after onDestroy keeps the activity object from holding on to its views.
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.tvLitteTitle = null;
    target.mPullRecyclerView = null;
    target.rlPlayer = null;
    target.ivPlayer = null;
    target.ivPlayerState = null;
  }
}
