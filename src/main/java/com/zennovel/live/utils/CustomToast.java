/*
 * Shows a short toast whose view is inflated from a custom layout and placed near the top of the
 * screen.
 */
package com.zennovel.live.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zennovel.live.R;

public class CustomToast {
	/**
	 * 显示吐司
	 * 
	 * @param context
	 */
	public static void showToast(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		Toast toastStart = new Toast(context);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The y offset is one third of the default display height, so a display 1920 pixels tall
		// puts the toast 640 pixels below the top edge.
		toastStart
				.setGravity(Gravity.TOP, 0, windowManager.getDefaultDisplay()
						.getHeight() / 3);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(view);
		toastStart.show();
	}
}
