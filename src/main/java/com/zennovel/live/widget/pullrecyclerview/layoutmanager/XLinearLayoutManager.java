/*
 * A vertical LinearLayoutManager that serves PullRecyclerView as its own ILayoutManager, with
 * position and footer checks from XLayoutManager's defaults.
 */
package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list for PullRecyclerView.
 */
public class XLinearLayoutManager extends LinearLayoutManager implements XLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns itself, since it is already the RecyclerView's layout manager.
        return this;
    }
}
