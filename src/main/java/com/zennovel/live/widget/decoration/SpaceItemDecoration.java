/*
 * Gives every RecyclerView item the same gift_space inset on all four sides.
 */
package com.zennovel.live.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennovel.live.R;

/**
 * The same spacing round every item: the gift grid's.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Read on each call from resources, already converted to pixels for the screen density.
        int space = view.getResources().getDimensionPixelSize(R.dimen.gift_space);
        outRect.set(space, space, space, space);
    }
}
