/*
 * A GridLayoutManager that serves PullRecyclerView as its own ILayoutManager, taking its position
 * and footer checks from XLayoutManager's defaults.
 */
package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical grid for PullRecyclerView.
 */
public class XGridLayoutManager extends GridLayoutManager implements XLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns itself, since it is already the RecyclerView's layout manager.
        return this;
    }
}
