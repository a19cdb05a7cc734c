/*
 * Maps a gravity and an in/out flag to an animation resource. Only Gravity.BOTTOM has one; every
 * other gravity yields -1.
 */
package com.zennovel.live.widget.pickerview.utils;

import android.view.Gravity;

import com.zennovel.live.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 底部出现动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.ios_actionsheet_dialog_in : R.anim.ios_actionsheet_dialog_out;
        }

        return INVALID;
    }
}
