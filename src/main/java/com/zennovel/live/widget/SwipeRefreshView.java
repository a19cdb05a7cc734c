/*
 * Adds load-more to a SwipeRefreshLayout whose first child is a LoadMoreRecyclerView. Touch
 * dispatch records where a gesture started and where it is now, and both move events and
 * scroll-state changes ask canLoadMore whether the user pulled up far enough, the last item is
 * visible and no load is running. When all three hold, loadData marks loading and calls the
 * OnLoadListener. The owner must call setLoading(false) when its load finishes, or no further load
 * starts.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zennovel.live.utils.DensityUtil;

public class SwipeRefreshView extends SwipeRefreshLayout {

    private final String TAG = "SwipeRefreshView";

    private LoadMoreRecyclerView mRecyclerView;

    private OnLoadListener mListener;

    private boolean isLoading;

    // The minimum scroll distance between two touches
    private int mScaledTouchSlop;

    //down时的y坐标
    private float mDownY;

    //up时的y坐标
    private float mUpY;

    /**
     * 当前回收视图显示的最后一个项目的position
     */
    private int lastVisibleItemPosition;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull-up threshold is 30 dp converted to pixels, not the system touch slop.
        mScaledTouchSlop = DensityUtil.dip2px(context, 30);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The child is looked up once, at the first layout that has children; if the first child
        // is another type, no load-more listener is added.
        if (mRecyclerView == null && getChildCount() > 0) {
            if (getChildAt(0) instanceof LoadMoreRecyclerView) {
                mRecyclerView = (LoadMoreRecyclerView) getChildAt(0);
                // Set OnScrollListener
                setRecyclerViewOnScroll();
            }
        }

    }

    public void setLoadListener(OnLoadListener onLoadListener) {
        mListener = onLoadListener;
    }

    private void setRecyclerViewOnScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (canLoadMore(recyclerView)) loadData();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    // 设置down和up的坐标
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The event is always handed to super, so the SwipeRefreshLayout refresh gesture keeps
        // working; this switch only records coordinates and checks for a load.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mUpY = event.getY();
                if (mRecyclerView != null && canLoadMore(mRecyclerView)) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * @param recyclerView
     * @return 判断是否满足加载的条件
     */
    private boolean canLoadMore(RecyclerView recyclerView) {
        /**
         * 1.是上拉状态
         */
        Log.i(TAG, "position!" + " mDownY=" + mDownY + " | mUpY=" + mUpY + " |  recyclerView= " + getY());
        // A pull-up moves the finger upward, so mDownY must exceed mUpY by at least the threshold;
        // with a 90 px threshold, a down at 800 and a move at 700 qualifies.
        boolean condition1 = (mDownY - mUpY) >= mScaledTouchSlop;
        if (condition1) {
            Log.i(TAG, "是上拉状态!" + " mDownY=" + mDownY + " | mUpY=" + mUpY);
        }

        /**
         * 2.是最后一个条目
         */
        boolean condition2 = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Only a LinearLayoutManager (including GridLayoutManager) updates the position. With
            // other managers the last stored value is reused.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            // With 20 items, this holds only when position 19 is the last visible one.
            condition2 = (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1);
        }
        if (condition2) {
            Log.i(TAG, "是最后一个条目...");
        }

        /**
         * 3.不是正在加载的状态
         */
        boolean condition3 = (!isLoading);
        if (condition3){
            Log.i(TAG, "不是正在加载状态...");
        }

        return condition1 && condition2 && condition3;
    }

    private void loadData() {
        Log.i(TAG, "加载数据...");
        // Without a listener, loading is not marked, so the check can pass again on every later
        // event.
        if (mListener != null) {
            setLoading(true);
            mListener.onLoading();
        }
    }

    /**
     * Resetting both coordinates to 0 makes the pull distance 0, so a finished load does not start
     * another until a new gesture pulls far enough.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!isLoading) {
            mDownY = 0;
            mUpY = 0;
        }
    }

    public interface OnLoadListener {

        void onLoading();

    }

}
