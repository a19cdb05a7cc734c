/*
 * Builds a centred alert by chaining: builder inflates the layout and creates the dialog, then
 * setView adds content into the dialog's group, and setNegativeButton or setPositiveButton shows
 * and wires a button. Every later call depends on builder having run first.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennovel.live.R;

/**
 * A centred dialog around a given view, with up to two buttons; a button runs its listener and
 * closes the dialog.
 */
public class IOSAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout dialogGroup;
    private Button btnNeg;
    private Button btnPos;

    public IOSAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ios_alert_dialog, null);
        dialogGroup = (LinearLayout) view.findViewById(R.id.dialog_Group);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.IOSAlertDialogStyle);
        // The dialog is 85% of the screen width, e.g. 918 pixels on a display 1080 pixels wide.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(view, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public IOSAlertDialog setView(View view) {
        // Each call appends another view; earlier ones stay.
        dialogGroup.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // The button is made visible only here, so a button never set stays as the layout defines
        // it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first; if it throws, the dialog stays open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
