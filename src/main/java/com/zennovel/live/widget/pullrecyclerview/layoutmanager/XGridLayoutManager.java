package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;

/**
 * A vertical grid for PullRecyclerView.
 */
public class XGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
     * Every cell keeps one span: there is no footer row to widen.
     */
    @Override
    public void setRecyclerAdapter(BaseRecyclerAdapter adapter) {
    }
}
