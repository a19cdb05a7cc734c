/*
 * Single-method callback reporting a dismissal together with an arbitrary object.
 */
package com.zennovel.live.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
