/*
 * Builds a popup with an optional title, a message, custom content and up to two buttons, and
 * shows it in a PopupWindow. The constructor inflates the layout and hides the title and both
 * buttons; chained setters fill in text and reveal the parts they touch. The window itself is
 * created by the first show call, and that call's size, animation and focus choice are kept for
 * every later show. close and the button handlers dismiss it.
 */
package com.zennovel.live.widget.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovel.live.R;

public class NfPopupDialog {

    private Context context;
    protected RelativeLayout layout;
    protected TextView mTitle;
    protected TextView mMessage;
    private View titleLayout;
    private PopupWindow dialog;
    private View cancelView;
    private View okView;
    protected LayoutInflater inflater;
    private View contentView;
    private Object tag;
    private LinearLayout contentLayout;

    public static interface DialogOnClickListener {
        public void onClick(View v);
    }

    public NfPopupDialog(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        registerComponent();
    }

    /**
     * Every optional part starts GONE, so a dialog given only setMessage shows just the message
     * area.
     */
    private void registerComponent() {
        contentView = inflater.inflate(R.layout.popup_dialog, null);
        titleLayout = contentView.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        mTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) contentView.findViewById(R.id.dialog_msg);
        cancelView = contentView.findViewById(R.id.dialog_cancel_layout);
        cancelView.setVisibility(View.GONE);
        okView = contentView.findViewById(R.id.dialog_ok_layout);
        okView.setVisibility(View.GONE);
        layout = (RelativeLayout) contentView.findViewById(R.id.dialog_center_layout);
    }

    public NfPopupDialog setGravity(int gravity) {
        mMessage.setGravity(gravity);
        return this;
    }

    public NfPopupDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * Setting a title also reveals the title bar; setTitleBar can hide it again while keeping the
     * text.
     */
    public NfPopupDialog setTitle(String title) {
        mTitle.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public NfPopupDialog setTitleBar(boolean isShow) {
        titleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Clears content_layout first, so repeated calls replace the view rather than stack views.
     */
    public NfPopupDialog setContentView(View v) {
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(v);
        return this;
    }

    /**
     * Takes a size in sp, converts it to px with the display metrics, and applies it to the
     * message. For example, 14 sp at a scaled density of 2 gives 28 px.
     */
    public NfPopupDialog getTextSize(float textSize) {
        float tSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
        this.mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
        return this;
    }

    public NfPopupDialog setPositiveButton(String label, final DialogOnClickListener listener) {
        ((TextView) this.okView.findViewById(R.id.ok_label)).setText(label);
        okView.setVisibility(View.VISIBLE);
        // The popup is dismissed before the listener runs, so the listener may show it again. A
        // null listener makes the button only close the popup.
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NfPopupDialog.this.close();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public NfPopupDialog setNegativeButton(String label, final DialogOnClickListener listener) {
        ((TextView) this.cancelView.findViewById(R.id.cancel_label)).setText(label);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NfPopupDialog.this.close();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Sets and shows the label without attaching a click handler. A handler from an earlier call
     * stays in place, and a button never given one does nothing on tap.
     */
    public NfPopupDialog setPositiveButton(String label) {
        ((TextView) this.okView.findViewById(R.id.ok_label)).setText(label);
        okView.setVisibility(View.VISIBLE);
        return this;
    }

    public NfPopupDialog setNegativeButton(String label) {
        ((TextView) this.cancelView.findViewById(R.id.cancel_label)).setText(label);
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public void show(View parent, int width, int height,int gravity, int x, int y) {
        if (dialog == null) {
            // Size and animation are fixed here on the first show. Later calls with another width
            // or height reuse this window, and only the new gravity and offsets take effect when
            // it is shown again.
            dialog = new PopupWindow(contentView, width, height);
            dialog.setAnimationStyle(R.style.alertwindow_anim_style);
        }
        // Showing an already visible popup does nothing; it does not move it.
        if (!dialog.isShowing()) {
            dialog.showAtLocation(parent, gravity, x, y);
        }
    }

    public void show(View parent, int width, int height,int gravity) {
        if (dialog == null) {
            dialog = new PopupWindow(contentView, width, height);
            dialog.setAnimationStyle(R.style.alertwindow_anim_style);
        }
        if (!dialog.isShowing()) {
            dialog.showAtLocation(parent, gravity, 0 , 0);
        }
    }

    public void show(View parent, int width, int height) {
        if (dialog == null) {
            // This overload alone makes the window focusable, and only when it is the first show
            // call and so creates the window.
            dialog = new PopupWindow(contentView, width, height, true);
            dialog.setAnimationStyle(R.style.alertwindow_anim_style);
        }
        if (!dialog.isShowing()) {
            dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * The tag is copied onto both buttons so click listeners can read it from the view they
     * receive.
     */
    public void setTag(Object tag) {
        this.tag = tag;
        cancelView.setTag(tag);
        okView.setTag(tag);
    }
}
