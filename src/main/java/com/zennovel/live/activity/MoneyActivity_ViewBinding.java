/*
 * Binds MoneyActivity's view fields by looking each one up by id under a root view and casting it
 * to the field's type, then clears them again on unbind. Construction fills every field in one
 * pass, and unbind nulls the same fields. A binding object can be unbound only once.
 */
package com.zennovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;

/**
 * Binds and clears MoneyActivity's view fields.
 */
public class MoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to tell that the bindings were
   * already cleared.
   */
  private MoneyActivity target;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // The field name and the id differ here: btPay is bound to btn_pay.
    target.btPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btPay'", Button.class);
    target.ivLabelWeChatPay = Utils.findRequiredViewAsType(source, R.id.iv_label_we_chat_pay, "field 'ivLabelWeChatPay'", ImageView.class);
    target.ivLabelAlipay = Utils.findRequiredViewAsType(source, R.id.iv_label_alipay, "field 'ivLabelAlipay'", ImageView.class);
    target.rbCheck = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'rbCheck'", RadioButton.class);
    target.rlWeChatpay = Utils.findRequiredViewAsType(source, R.id.rl_we_chat_pay, "field 'rlWeChatpay'", RelativeLayout.class);
    target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    target.etOtherMoney = Utils.findRequiredViewAsType(source, R.id.et_other_money, "field 'etOtherMoney'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity target = this.target;
    // A second unbind on the same object reaches this check and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the object counts as unbound from this point on.
    this.target = null;

    // Nulls the same eleven fields the constructor set, so the activity keeps no references to
    // views after unbind.
    target.ibBack = null;
    target.tvMoney = null;
    target.rvList = null;
    target.tvProtocol = null;
    target.btPay = null;
    target.ivLabelWeChatPay = null;
    target.ivLabelAlipay = null;
    target.rbCheck = null;
    target.rlWeChatpay = null;
    target.rlAlipay = null;
    target.etOtherMoney = null;
  }
}
