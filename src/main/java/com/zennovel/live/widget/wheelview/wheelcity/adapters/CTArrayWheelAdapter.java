package com.zennovel.live.widget.wheelview.wheelcity.adapters;

import android.content.Context;

import com.zennovel.live.widget.wheelview.wheelview.WheelAdapter;

/**
 * The items of a CTWheelView, shown as their text, in one text colour.
 */
public class CTArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] mItems;
    private int mTextColor;

    public CTArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * The colour given to setTextColor, or 0 if none was.
     */
    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(mItems[index]);
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : mItems) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
