/*
 * Fills the annotated view fields of DonationActivity by looking up each id under a root view,
 * then clears them again on unbind. findRequiredViewAsType throws when an id is absent or its view
 * has a different type. unbind works once: it nulls target before clearing the fields, so a second
 * call throws IllegalStateException.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennovel.live.R;

public class DonationActivity_ViewBinding implements Unbinder {
  private DonationActivity target;

  @UiThread
  public DonationActivity_ViewBinding(DonationActivity target) {
    // Delegates with the window's decor view as the root, so any view in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonationActivity_ViewBinding(DonationActivity target, View source) {
    this.target = target;

    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mLlWeChat = Utils.findRequiredViewAsType(source, R.id.ll_we_chat_pay, "field 'mLlWeChat'", LinearLayout.class);
    target.mLlAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'mLlAlipay'", LinearLayout.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mClosePay = Utils.findRequiredViewAsType(source, R.id.close_pay, "field 'mClosePay'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShare = null;
    target.mLlWeChat = null;
    target.mLlAlipay = null;
    target.mLlPay = null;
    target.mClosePay = null;
    target.mBackView = null;
    target.webView = null;
  }
}
