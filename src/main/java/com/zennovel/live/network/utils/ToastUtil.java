/*
 * Shows a text briefly as a short Android toast on the given context.
 */
package com.zennovel.live.network.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
