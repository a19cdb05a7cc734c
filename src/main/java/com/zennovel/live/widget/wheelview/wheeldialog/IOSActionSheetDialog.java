/*
 * Builds a bottom action sheet by chaining calls: builder must come first, since it inflates the
 * layout and creates the dialog that setCancelable, setCanceledOnTouchOutside, addSheetItem and
 * show all use. Each added item is a row appended to the sheet's list and numbered by insertion
 * order, and the cancel row just closes the sheet.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;

/**
 * A sheet of choices that slides up from the bottom, with a cancel row. Picking a choice closes
 * the sheet and calls its listener with the choice's index.
 */
public class IOSActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout llItems;

    public IOSActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder again discards the earlier dialog and its items.
     */
    public IOSActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ios_action_sheet_dialog, null);
        llItems = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.IOSActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom; the height wraps the rows.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return this;
    }

    public IOSActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IOSActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                             final OnSheetItemClickListener listener) {
        // The row count before adding, so the first item gets 0, the second 1, and so on; the
        // index is fixed when the item is added.
        final int which = llItems.getChildCount();
        TextView item = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_action_sheet, llItems, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the listener is told the index captured when the row was
                // added.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        llItems.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Holds the text colour for a row; Black is the only choice.
     */
    public enum SheetItemColor {
        Black(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
