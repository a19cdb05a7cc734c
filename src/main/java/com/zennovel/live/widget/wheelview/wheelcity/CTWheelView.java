package com.zennovel.live.widget.wheelview.wheelcity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.zennovel.live.widget.wheelview.wheelcity.adapters.CTArrayWheelAdapter;
import com.zennovel.live.widget.wheelview.wheelview.WheelView;

/**
 * A wheel that shows the items of a CTArrayWheelAdapter.
 */
public class CTWheelView extends WheelView {
    private boolean mCyclic;

    public CTWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the items; the current item is kept where it still exists, else the last one.
     */
    public void setViewAdapter(CTArrayWheelAdapter<?> adapter) {
        int count = adapter.getItemsCount();
        String[] items = new String[Math.max(count, 1)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItem(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setWrapSelectorWheel(mCyclic);
        if (adapter.getTextColor() != 0 && Build.VERSION.SDK_INT >= 29) {
            setTextColor(adapter.getTextColor());
        }
    }

    /**
     * Whether the wheel turns round from the last item to the first; kept across adapters.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }
}
