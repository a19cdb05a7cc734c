/*
 * Item decoration that gives every RecyclerView item the same left, right and bottom gap, taken
 * from dimension resources, and no top gap.
 */
package com.zennovel.live.activity.lisenser;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennovel.live.R;

public class SpaceItem2Decration extends RecyclerView.ItemDecoration {
    private Activity mActivity;

    public SpaceItem2Decration(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The dimensions are read on each call and cut to whole pixels by the int cast; for
        // example, 10.7 becomes 10.
        outRect.left = (int) mActivity.getResources().getDimension(R.dimen.x10);
        outRect.bottom = (int) mActivity.getResources().getDimension(R.dimen.y15);
        outRect.right = (int) mActivity.getResources().getDimension(R.dimen.x10);
    }
}
