package com.zennovel.live.widget.wheelview.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.zennovel.live.R;

/**
 * A full-width dialog that opens just below a given view: the episode range picker. topSize is
 * the distance from the top of the screen content to the top of the anchor's parent.
 */
public class IOSAlbumBottomAlertDialog {
    private Context context;
    private Dialog dialog;

    public IOSAlbumBottomAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlbumBottomAlertDialog builder(View anchor, int topSize) {
        dialog = new Dialog(context, R.style.IOSAlertDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = anchor.getBottom() + topSize;
        window.setAttributes(lp);
        return this;
    }

    public IOSAlbumBottomAlertDialog setView(View view) {
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
