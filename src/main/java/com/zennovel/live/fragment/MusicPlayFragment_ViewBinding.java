/*
 * Binds MusicPlayFragment's btnFinish button from the source view and clears it again on unbind.
 */
package com.zennovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovel.live.R;

/**
 * Binds and clears MusicPlayFragment's view fields.
 */
public class MusicPlayFragment_ViewBinding implements Unbinder {
  private MusicPlayFragment target;

  @UiThread
  public MusicPlayFragment_ViewBinding(MusicPlayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if btn_finish is missing or is not a Button.
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayFragment target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFinish = null;
  }
}
