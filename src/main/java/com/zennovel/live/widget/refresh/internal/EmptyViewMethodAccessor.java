/*
 * Two setters for an empty-state view: a public one and an internal variant.
 */
package com.zennovel.live.widget.refresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
