/*
 * Builds a bottom-sheet dialog with three number-picker wheels fed from nested option lists.
 * setPicker fills the first wheel, then fillWheel2 and fillWheel3 cascade: with linkage on, the
 * second wheel lists options2Items at the first wheel's index and the third lists options3Items at
 * both indexes, and user turns of the first two wheels rerun that cascade. A wheel with no list to
 * show is hidden. Confirming closes the dialog and hands the three current indexes to the
 * listener; cancelling only closes it.
 */
package com.zennovel.live.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.widget.wheelview.wheelcity.CTWheelView;
import com.zennovel.live.widget.wheelview.wheelcity.adapters.CTArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with up to three linked wheels (say province, city, area): the second wheel
 * shows the options of the first wheel's item, the third those of the second's. "确定" reports
 * the three indexes.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final TextView tvTitle;
    private final CTWheelView wheel1;
    private final CTWheelView wheel2;
    private final CTWheelView wheel3;
    private ArrayList<T> options1Items;
    private ArrayList<List<String>> options2Items;
    private ArrayList<List<List<String>>> options3Items;
    /**
     * When false, the second and third wheels always show the lists at index 0, and the
     * value-change listeners refill nothing.
     */
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        wheel1 = (CTWheelView) view.findViewById(R.id.options1);
        wheel2 = (CTWheelView) view.findViewById(R.id.options2);
        wheel3 = (CTWheelView) view.findViewById(R.id.options3);
        dialog = new Dialog(context, R.style.IOSActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their values after dismiss, so the indexes read next are still
                // the chosen ones.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(),
                            wheel3.getCurrentItem());
                }
            }
        });
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // Refilling wheel 2 also refills wheel 3, so one turn of the first wheel
                    // updates both.
                    fillWheel2();
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillWheel3();
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<List<String>> options2Items,
                          ArrayList<List<List<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // options1Items must not be null; each item becomes its text through textOf, e.g. an item
        // without getPickerViewText shows its toString().
        String[] texts = new String[options1Items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(options1Items.get(i));
        }
        wheel1.setViewAdapter(new CTArrayWheelAdapter<>(wheel1.getContext(), texts));
        // Fills wheels 2 and 3 for the first wheel's current item, or for index 0 without linkage.
        fillWheel2();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    /**
     * Turns the wheels to the given items; an index past a wheel's end gives its last item.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // setCurrentItem goes through NumberPicker.setValue, which does not fire the value-change
        // listeners, so each following wheel is refilled by hand before its own index is set; in
        // any other order option2 and option3 would index the old lists.
        wheel1.setCurrentItem(option1);
        fillWheel2();
        wheel2.setCurrentItem(option2);
        fillWheel3();
        wheel3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void fillWheel2() {
        int index = linkage ? wheel1.getCurrentItem() : 0;
        // A missing list hides the wheel and leaves its old adapter in place: with options2Items
        // of size 2 and the first wheel at 3, wheel 2 is hidden.
        fill(wheel2, options2Items == null || options2Items.size() <= index ? null : options2Items.get(index));
        fillWheel3();
    }

    private void fillWheel3() {
        int index1 = linkage ? wheel1.getCurrentItem() : 0;
        int index2 = linkage ? wheel2.getCurrentItem() : 0;
        List<String> items = null;
        // Each level is bounds-checked before indexing; index1 of 3 against three lists hides
        // wheel 3 instead of throwing.
        if (options3Items != null && options3Items.size() > index1 && options3Items.get(index1).size() > index2) {
            items = options3Items.get(index1).get(index2);
        }
        fill(wheel3, items);
    }

    private static void fill(CTWheelView wheel, List<String> items) {
        // GONE rather than INVISIBLE, so a hidden wheel takes no layout space.
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) {
            wheel.setViewAdapter(new CTArrayWheelAdapter<>(wheel.getContext(), items.toArray(new String[0])));
        }
    }

    /**
     * An item's text: its getPickerViewText() where it has one, else its toString().
     */
    private static String textOf(Object item) {
        // Any failure, including a missing method or a null item, falls back to String.valueOf, so
        // a null item shows as "null".
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
