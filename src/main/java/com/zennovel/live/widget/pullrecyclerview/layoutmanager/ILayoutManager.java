/*
 * Wraps a RecyclerView layout manager. It reports visible positions, decides from the last
 * completely visible position whether the footer is reached, and receives the adapter.
 */
package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;

public interface ILayoutManager {

    int getLastVisibleItemPosition();

    int getFirstVisibleItemPosition();

    boolean isScrollToFooter(int lastCompletelyVisibleItemPosition);

    RecyclerView.LayoutManager getLayoutManager();

    void setRecyclerAdapter(BaseRecyclerAdapter adapter);
}
