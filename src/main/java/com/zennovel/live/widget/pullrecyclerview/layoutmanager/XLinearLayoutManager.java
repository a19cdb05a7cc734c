package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;

/**
 * A vertical list for PullRecyclerView.
 */
public class XLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getLastVisibleItemPosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisibleItemPosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public boolean isScrollToFooter(int lastCompletelyVisibleItemPosition) {
        return lastCompletelyVisibleItemPosition == getItemCount() - 1;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    /**
     * Rows need nothing from the adapter: there is no footer row.
     */
    @Override
    public void setRecyclerAdapter(BaseRecyclerAdapter adapter) {
    }
}
