/*
 * Looks up sixteen views of a DownActivity by resource id under a given root view, assigns each to
 * the matching activity field, and sets those fields back to null on unbind. The one-argument
 * constructor uses the window's decor view as that root, so it only finds the views once the
 * content view has been set. The held target reference also records whether the binding is still
 * live, which is what unbind checks.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class DownActivity_ViewBinding implements Unbinder {
  private DownActivity target;

  @UiThread
  public DownActivity_ViewBinding(DownActivity target) {
    // Delegates with the decor view, which holds the whole content hierarchy; called before
    // setContentView, none of the ids below would be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownActivity_ViewBinding(DownActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the ButterKnife
    // helper throw, and the quoted field description names the field in that error.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.litteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'litteTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rbSelectAll = Utils.findRequiredViewAsType(source, R.id.rb_select_all, "field 'rbSelectAll'", ImageButton.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    target.tvEpisodeCount = Utils.findRequiredViewAsType(source, R.id.tv_episode_count, "field 'tvEpisodeCount'", TextView.class);
    target.llSelectAlbum = Utils.findRequiredViewAsType(source, R.id.ll_select_album, "field 'llSelectAlbum'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.btDownAll = Utils.findRequiredViewAsType(source, R.id.bt_down_all, "field 'btDownAll'", Button.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before the views are cleared, so a second unbind
    // call sees null and throws instead of running again.
    DownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds these views, and any later read of these fields gets
    // null.
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.litteTitle = null;
    target.rvList = null;
    target.rbSelectAll = null;
    target.llSelectAll = null;
    target.tvEpisodeCount = null;
    target.llSelectAlbum = null;
    target.llTitle = null;
    target.btDownAll = null;
    target.tvCollectNum = null;
    target.tvLabel = null;
  }
}
