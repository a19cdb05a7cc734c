/*
 * Builds a bottom-anchored sheet dialog with an inner group that holds a view supplied by the
 * caller and a cancel text that closes the sheet. The constructor reads the screen metrics once.
 * builder() must run next, because it inflates the layout, creates the Dialog and looks up the
 * views that setView, setCancelable and show all use. Each method returns this, so calls chain as
 * new IOSShareDialog(ctx).builder().setView(v).show().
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;

public class IOSShareDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout dialog_Group;
    private TextView tvCancel;
    private DisplayMetrics display;
    private boolean showLayout = false;

    public IOSShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = new DisplayMetrics();
        // Metrics come from the default display only once, at construction, so a sheet that is
        // already built keeps the width it measured then.
        windowManager.getDefaultDisplay().getMetrics(display);
    }

    @SuppressWarnings("deprecation")
    public IOSShareDialog builder() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.ios_share_dialog, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog = new Dialog(context, R.style.IOSActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window to the bottom and left
        // edges. With the full-screen-width background set below, the sheet spans the display.
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // The width comes from the measured screen pixels, not from MATCH_PARENT, so the
        // background is exactly as wide as the display.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.widthPixels, LayoutParams.MATCH_PARENT));

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is showing, so a late tap after it has closed
                // does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        return this;
    }

    public IOSShareDialog setView(View view) {
        showLayout = true;
        if (view == null) {
            showLayout = false;
        } else {
            // Each non-null call appends another child to the group, so two calls add two views. A
            // null view adds nothing.
            dialog_Group.addView(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public IOSShareDialog setCancelable(boolean cancel) {
        // One flag controls both back-key cancelling and cancelling on a touch outside the window.
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IOSShareDialog show() {
        dialog.show();
        return this;
    }
}
