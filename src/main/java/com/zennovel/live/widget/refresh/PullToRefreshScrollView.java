/*
 * Supplies a ScrollView as the view PullToRefreshBase wraps, so the layout's child scrolls inside
 * it and a pull from the top refreshes.
 */
package com.zennovel.live.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView with pull-down refresh; its layout child is the scrolled content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        // Stretches content shorter than the ScrollView to fill its height.
        scrollView.setFillViewport(true);
        return scrollView;
    }
}
