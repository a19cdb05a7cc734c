/*
 * Spaces RecyclerView items in rows of three. Every item gets twice the space above it. The first
 * item of each row gets the space on its left, and the last item gets twice the space on its
 * right.
 */
package com.zennovel.live.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ReadAreaItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;
    private int rightSpace;
    private int topSpace;
    private int bottomSpace;

    public ReadAreaItemDecoration(int space) {
        this.topSpace = space;
        this.leftSpace = space;
        this.rightSpace = space;
        this.bottomSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpace*2;
        outRect.bottom =0;
        // With space 10, positions 2, 5 and 8 end a row and get right 20, and positions 0, 3 and 6
        // get left 10. RecyclerView.NO_POSITION (-1) gives (−1+1)%3 == 0, so an unbound view gets
        // the right offset but no left one.
        if((parent.getChildAdapterPosition(view)+1)%3==0){
            outRect.right = rightSpace*2;
        }else{
            outRect.right = 0;
        }
        if(parent.getChildAdapterPosition(view)%3==0){
            outRect.left = leftSpace;
        }else{
            outRect.left = 0;
        }
    }
}
