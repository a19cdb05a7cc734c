/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and forwards both pull-to-refresh and load-more to
 * one listener. The spinner's own refresh callback drives onPullRefresh; load-more is detected in
 * a scroll listener using the ILayoutManager given to setLayoutManager, and mLoadingMore keeps it
 * from firing again until the caller calls stopLoadMore.
 */
package com.zennovel.live.widget.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zennovel.live.widget.pullrecyclerview.layoutmanager.ILayoutManager;

/**
 * A RecyclerView with pull-down refresh and load-more. A pull calls onPullRefresh until
 * stopRefresh; scrolling down to the last item calls onLoadMore once, until stopLoadMore.
 */
public class PullRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private ILayoutManager mLayoutManager;
    private OnRecyclerRefreshListener mListener;
    private boolean mLoadMoreEnabled;
    /**
     * Set just before onLoadMore is called and cleared only by stopLoadMore.
     */
    private boolean mLoadingMore;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onPullRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling toward the end, with load-more on, no load or refresh
                // running, both listener and layout manager set, and the last visible position on
                // the final item; with 20 items that is position 19.
                if (dy > 0 && mLoadMoreEnabled && !mLoadingMore && !isRefreshing() && mListener != null
                        && mLayoutManager != null
                        && mLayoutManager.isScrollToFooter(mLayoutManager.getLastVisibleItemPosition())) {
                    // Set before the callback, so a scroll event raised during onLoadMore cannot
                    // start a second load.
                    mLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(ILayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager.getLayoutManager());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // The layout manager receives the adapter only if setLayoutManager was called first.
        if (mLayoutManager != null) {
            mLayoutManager.setRecyclerAdapter(adapter);
        }
    }

    public void enablePullRefresh(boolean enable) {
        // Disabling the SwipeRefreshLayout turns off the pull gesture only; load-more is governed
        // by enableLoadMore.
        setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }
}
