/*
 * Shows a centered alert dialog with a content group, an image button that closes it, and an
 * optional callback for that close. The constructor reads the display metrics. builder() must be
 * called before any other method, because it creates the Dialog and looks up the views the other
 * methods use. setView appends content and records whether any was given, show and dismiss act on
 * the dialog, and setCancelListener stores the callback that the close button runs after
 * dismissing.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zennovel.live.R;

public class IOSSubscribeAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private LinearLayout dialog_Group;
	private ImageButton llDismiss;
	private DisplayMetrics display;
	private boolean showLayout = false;
	/**
	 * Optional. While it is null, the close button only dismisses the dialog.
	 */
	private OnCancelClickListener listener;

	public IOSSubscribeAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(display);
	}

	@SuppressWarnings("deprecation")
	public IOSSubscribeAlertDialog builder() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.ios_live_room_alert_dialog, null);

		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		llDismiss = (ImageButton) view.findViewById(R.id.ib_image_cancel);
		dialog_Group.setVisibility(View.VISIBLE);
		dialog = new Dialog(context, R.style.IOSLiveRoomtDialogStyle);
		dialog.setContentView(view);
		// Touches outside the window do not close this dialog. Cancelability is left unchanged, so
		// the back key is not blocked here.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// Wrap-content on both axes lets the background size itself to its content, unlike the
		// share sheet's fixed screen width.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		llDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener fires only when this button closes a dialog that is showing, and
				// only after the dismissal. Other ways of closing never call it.
				if (dialog.isShowing()) {
					dialog.dismiss();
					if (listener != null) {
						listener.cancel();
					}
				}
			}
		});

		return this;
	}

	public IOSSubscribeAlertDialog setView(View view) {
		showLayout = true;
		// A null view resets the flag to false, even if an earlier call already added a view to
		// the group.
		if (view == null) {
			showLayout = false;
		} else {
			dialog_Group.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		return this;
	}

	public IOSSubscribeAlertDialog setCancelListener(OnCancelClickListener listener){
		this.listener = listener;
		return this;
	}

	public IOSSubscribeAlertDialog setImageButton(View.OnClickListener listener){
		return this;
	}

	private void setLayout() {
		if (showLayout) {
			dialog_Group.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}
	/**
	 * Calls Dialog.dismiss directly, without the isShowing check, and does not notify the cancel
	 * listener.
	 */
	public void dismiss(){
		setLayout();
		dialog.dismiss();
	}
	public interface OnCancelClickListener{
		public void cancel();
	}
}
