package com.zennovel.live.activity.base;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.zennovel.live.R;

import java.lang.reflect.Field;

/**
 * Base of the screens that host fragments or tabs. It keeps BaseActivity's login flag and
 * dialogs, and lays out TabLayout tabs.
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * Gives every tab of the TabLayout an equal width, no padding, a white background and the
     * given side margins, scaled by the display density. It reads TabLayout's private
     * "mTabStrip" field.
     */
    public void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout tabStrip;
        try {
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            tabStrip = (LinearLayout) field.get(tabs);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int left = (int) (density * leftDip);
        int right = (int) (density * rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setBackgroundResource(R.color.white);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
