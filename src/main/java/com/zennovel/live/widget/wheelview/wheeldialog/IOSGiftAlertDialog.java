/*
 * Creates a bottom-sheet-styled dialog in builder, then setView sets its content and pins the
 * window to the bottom at full width; builder must run before setView, show or dismiss.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zennovel.live.R;

/**
 * A full-width dialog at the bottom of the screen around a given view: the gift picker.
 */
public class IOSGiftAlertDialog {
    private Context context;
    private Dialog dialog;

    public IOSGiftAlertDialog(Context context) {
        this.context = context;
    }

    public IOSGiftAlertDialog builder() {
        dialog = new Dialog(context, R.style.IOSActionSheetDialogStyle);
        return this;
    }

    public IOSGiftAlertDialog setView(View view) {
        dialog.setContentView(view);
        // The window is sized after setContentView, so each setView call reapplies the bottom,
        // full-width layout.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
