/*
 * Binds the views of RankActivity's layout into that activity's fields, and later clears them. The
 * constructor looks up each view by resource id under a source view, casts it to the declared type
 * and assigns it straight into the activity's package-visible field. unbind() drops the target and
 * nulls the same fields. Build the binding once, after the content view is set, and unbind it
 * once: a second unbind() throws, and a view missing from the layout makes construction fail.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.searchview.SearchView;

public class RankActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() uses a null value here to detect a
   * repeated call.
   */
  private RankActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. Call it only after setContentView; before that the required lookups find nothing and
   * throw.
   */
  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the view by id under source and casts it to the given
   * class. It throws IllegalStateException when the id is absent or the view has another type, and
   * the quoted field text only feeds that error message. The lookups run in order, so the first
   * missing view stops binding and the later fields stay unset.
   */
  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    target.mRlToolbarLeft = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_left, "field 'mRlToolbarLeft'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", PullRecyclerView.class);
    target.ivImageTwo = Utils.findRequiredViewAsType(source, R.id.iv_image_two, "field 'ivImageTwo'", SimpleDraweeView.class);
    target.mFlTwo = Utils.findRequiredViewAsType(source, R.id.fl_two, "field 'mFlTwo'", FrameLayout.class);
    target.tvNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvNameTwo'", TextView.class);
    // Resource ids and field names need not match. The view R.id.tv_money_two fills tvCoinTwo, and
    // tv_money_one and tv_money_three follow the same pattern.
    target.tvCoinTwo = Utils.findRequiredViewAsType(source, R.id.tv_money_two, "field 'tvCoinTwo'", TextView.class);
    target.ivImageOne = Utils.findRequiredViewAsType(source, R.id.iv_image_one, "field 'ivImageOne'", SimpleDraweeView.class);
    target.mFlOne = Utils.findRequiredViewAsType(source, R.id.fl_one, "field 'mFlOne'", FrameLayout.class);
    target.tvNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvNameOne'", TextView.class);
    target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'mImageView4'", ImageView.class);
    target.tvCoinOne = Utils.findRequiredViewAsType(source, R.id.tv_money_one, "field 'tvCoinOne'", TextView.class);
    target.ivImageThree = Utils.findRequiredViewAsType(source, R.id.iv_image_three, "field 'ivImageThree'", SimpleDraweeView.class);
    target.mFlThree = Utils.findRequiredViewAsType(source, R.id.fl_three, "field 'mFlThree'", FrameLayout.class);
    target.tvNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'tvNameThree'", TextView.class);
    target.mImageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'mImageView5'", ImageView.class);
    target.tvCoinThree = Utils.findRequiredViewAsType(source, R.id.tv_money_three, "field 'tvCoinThree'", TextView.class);
    target.mRfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'mRfContent'", FrameLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAlightMassage = Utils.findRequiredViewAsType(source, R.id.alight_massage, "field 'mAlightMassage'", TextView.class);
    target.mRlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'mRlMessage'", RelativeLayout.class);
    target.mRbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'mRbWeek'", RadioButton.class);
    target.mRbMouth = Utils.findRequiredViewAsType(source, R.id.rb_mouth, "field 'mRbMouth'", RadioButton.class);
    target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
    target.mTbCustom = Utils.findRequiredViewAsType(source, R.id.tb_custom, "field 'mTbCustom'", RadioGroup.class);
    // These toolbar views (back, switch, search, message, edit, title) use the same ids that
    // RecommendActivity's binding looks up, so both layouts must contain them.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessage'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEdit'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_tool_bar, "field 'rlToolBar'", LinearLayout.class);
    target.ivLitteTitle = Utils.findRequiredViewAsType(source, R.id.iv_litte_title, "field 'ivLitteTitle'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.llSelfInfo = Utils.findRequiredViewAsType(source, R.id.ll_self_info, "field 'llSelfInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same set of fields the constructor filled, so the activity keeps no view
    // references after unbinding. Any later read of these fields gets null.
    target.mRlToolbarLeft = null;
    target.mRvList = null;
    target.ivImageTwo = null;
    target.mFlTwo = null;
    target.tvNameTwo = null;
    target.tvCoinTwo = null;
    target.ivImageOne = null;
    target.mFlOne = null;
    target.tvNameOne = null;
    target.mImageView4 = null;
    target.tvCoinOne = null;
    target.ivImageThree = null;
    target.mFlThree = null;
    target.tvNameThree = null;
    target.mImageView5 = null;
    target.tvCoinThree = null;
    target.mRfContent = null;
    target.mCollapsingToolbarLayout = null;
    target.mAlightMassage = null;
    target.mRlMessage = null;
    target.mRbWeek = null;
    target.mRbMouth = null;
    target.mRbAll = null;
    target.mTbCustom = null;
    target.mBackView = null;
    target.mSwitch = null;
    target.mSearchView = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mTitleView = null;
    target.rlToolBar = null;
    target.ivLitteTitle = null;
    target.tvRank = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvCoin = null;
    target.llSelfInfo = null;
  }
}
