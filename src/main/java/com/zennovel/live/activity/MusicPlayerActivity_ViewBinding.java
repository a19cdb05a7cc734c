/*
 * Connects MusicPlayerActivity's view fields to their views and later releases them, implementing
 * ButterKnife's Unbinder. The constructor looks up each view by resource id under a root view,
 * casts it to the expected class and stores it straight into the activity's field, so those fields
 * must be non-private and of a compatible type. unbind reverses this by nulling every field, and
 * it can run only once per binding object.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;

public class MusicPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which also marks the binding as
   * already cleared.
   */
  private MusicPlayerActivity target;

  /**
   * Uses the window's decor view as the root, so any id in the activity's whole layout can be
   * found.
   */
  @UiThread
  public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target, View source) {
    this.target = target;

    target.mRlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mRlComment'", RelativeLayout.class);
    target.mRfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'mRfContent'", FrameLayout.class);
    // The view under ib_send_gift_ok is bound as a LinearLayout, so mIbSendGiftOk must be declared
    // with a type that accepts a LinearLayout.
    target.mIbSendGiftOk = Utils.findRequiredViewAsType(source, R.id.ib_send_gift_ok, "field 'mIbSendGiftOk'", LinearLayout.class);
    target.mIvSendGift = Utils.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'mIvSendGift'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    // ivImage and ivCollect are Fresco SimpleDraweeView instances, so the activity can load images
    // into them through Fresco.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageButton.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", AppCompatSeekBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_max_time, "field 'tvMaxTime'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etSendMessage = Utils.findRequiredViewAsType(source, R.id.et_send_message, "field 'etSendMessage'", EditText.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvButtonZan = Utils.findRequiredViewAsType(source, R.id.tv_button_zan, "field 'tvButtonZan'", TextView.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
    target.llPlayModel = Utils.findRequiredViewAsType(source, R.id.ll_play_model, "field 'llPlayModel'", LinearLayout.class);
    target.ivPlayModel = Utils.findRequiredViewAsType(source, R.id.iv_play_model, "field 'ivPlayModel'", ImageView.class);
    target.tvPlayModel = Utils.findRequiredViewAsType(source, R.id.tv_play_model, "field 'tvPlayModel'", TextView.class);
  }

  /**
   * Copies target to a local, throws IllegalStateException if it is already null, then clears it
   * before nulling the fields, so a second call fails instead of silently running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MusicPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity; any activity code that reads these fields
    // after unbinding gets null.
    target.mRlComment = null;
    target.mRfContent = null;
    target.mIbSendGiftOk = null;
    target.mIvSendGift = null;
    target.mTvNumber = null;
    target.mBackView = null;
    target.llRank = null;
    target.llGift = null;
    target.ivImage = null;
    target.ivCollect = null;
    target.tvName = null;
    target.tvCollectNum = null;
    target.tvZanNum = null;
    target.tvIntroduce = null;
    target.llCollect = null;
    target.tvCollect = null;
    target.ivPlay = null;
    target.sbBar = null;
    target.tvCurrentTime = null;
    target.tvMaxTime = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.tvTime = null;
    target.etSendMessage = null;
    target.ibShare = null;
    target.ivZan = null;
    target.tvButtonZan = null;
    target.tvMessageNum = null;
    target.llZan = null;
    target.llPlayModel = null;
    target.ivPlayModel = null;
    target.tvPlayModel = null;
  }
}
