/*
 * Slides a child of a CoordinatorLayout out of view or back according to where a sibling
 * RecyclerView sits, and can close the soft keyboard opened for the child's message field.
 * CoordinatorLayout calls layoutDependsOn first, which also finds and stores that message field.
 * It then calls onDependentViewChanged each time the RecyclerView moves.
 */
package com.zennovel.live.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennovel.live.R;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    private Context context;
    private boolean isShow = true;

    private String TAG = "HeaderScrollingBehavior";
    private EditText etSendMessage;
    private InputMethodManager imm;

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        etSendMessage = (EditText) child.findViewById(R.id.et_send_message);
        return dependency instanceof RecyclerView;
    }

    //监听结果的回调
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // While the RecyclerView's top edge is below the parent's top, the child stays in place.
        // Otherwise it is shifted down by its own bottom coordinate, which pushes its top at least
        // to where its bottom was, so it leaves its laid-out area.
        if (dependency.getTop() > 0) {
//             可见的时候Y轴的平移变量=0
            child.setTranslationY(0);

        } else {
//            不可见的时候Y轴的平移变量
            child.setTranslationY(child.getBottom());
        }


        return true;
    }

    /**
     * Uses the field stored by layoutDependsOn, so it relies on that call having run before.
     */
    public void hideInputManager() {
        imm.hideSoftInputFromWindow(etSendMessage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
