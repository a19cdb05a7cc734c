/*
 * Binds the views of a VideoPlayerActivity layout to the activity's fields and later clears them.
 * The constructor finds each view by its resource id under a source view, checks its type and
 * assigns it straight into the matching field of the activity. unbind sets the same fields to
 * null. A binding must be created after the activity's content view is set, because every lookup
 * happens at construction, and unbind can run only once per binding.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.zennovel.live.R;
import com.zennovel.live.widget.MediaPlayerController;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; it becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Searches from the window's decor view, so each id below must exist somewhere in the
    // activity's window once its content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type. A layout change that drops or retypes any of these views therefore stops the
    // activity at bind time instead of leaving a null field.
    target.mIbSendGiftOk = Utils.findRequiredViewAsType(source, R.id.ib_send_gift_ok, "field 'mIbSendGiftOk'", LinearLayout.class);
    target.mIvSendGift = Utils.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'mIvSendGift'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageButton.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.ibBigScreen = Utils.findRequiredViewAsType(source, R.id.ib_big_screen, "field 'ibBigScreen'", ImageButton.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'rfContent'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'mVideoView'", PolyvVideoView.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.media_player_controller, "field 'mController'", MediaPlayerController.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    target.llAlbumList = Utils.findRequiredViewAsType(source, R.id.ll_album_list, "field 'llAlbumList'", LinearLayout.class);
    target.llPlayerLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llPlayerLabel'", LinearLayout.class);
    target.btPlayStart = Utils.findRequiredViewAsType(source, R.id.bt_play_start, "field 'btPlayStart'", Button.class);
    target.ivGiftSelect = Utils.findRequiredViewAsType(source, R.id.iv_gift_select, "field 'ivGiftSelect'", FloatingActionButton.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    target.ibDown = Utils.findRequiredViewAsType(source, R.id.ib_down, "field 'ibDown'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed with the view tree even if the activity object
    // itself is still referenced.
    target.mIbSendGiftOk = null;
    target.mIvSendGift = null;
    target.mTvNumber = null;
    target.mBackView = null;
    target.llRank = null;
    target.ibBigScreen = null;
    target.llContent = null;
    target.rfContent = null;
    target.mVideoView = null;
    target.mController = null;
    target.llGift = null;
    target.llAlbumList = null;
    target.llPlayerLabel = null;
    target.btPlayStart = null;
    target.ivGiftSelect = null;
    target.ibShare = null;
    target.ibDown = null;
  }
}
