package com.zennovel.live.widget.pullrecyclerview.layoutmanager;

import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;

/**
 * What the list and the grid share: LinearLayoutManager's own finders answer for ILayoutManager,
 * and no footer row needs anything from the adapter.
 */
interface XLayoutManager extends ILayoutManager {

    int findLastVisibleItemPosition();

    int findFirstVisibleItemPosition();

    int getItemCount();

    @Override
    default int getLastVisibleItemPosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    default int getFirstVisibleItemPosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    default boolean isScrollToFooter(int lastCompletelyVisibleItemPosition) {
        return lastCompletelyVisibleItemPosition == getItemCount() - 1;
    }

    @Override
    default void setRecyclerAdapter(BaseRecyclerAdapter adapter) {
    }
}
