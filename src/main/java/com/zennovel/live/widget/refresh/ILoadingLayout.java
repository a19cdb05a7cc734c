package com.zennovel.live.widget.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the behavior of a HeaderView & FooterView.
 */
public interface ILoadingLayout {

    /**
     * sets the Label for Last Updated
     * @param label
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * sets the drawable for the indicator.
     * @param drawable
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * sets the text to display upon Pull state.
     * @param pullLabel
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the typeface for the text
     * @param tf
     */
    void setTextTypeface(Typeface tf);

    /**
     * sets the text to display while refreshing
     * @param refreshingLabel
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * sets the text to display when release
     * @param releaseLabel
     */
    void setReleaseLabel(CharSequence releaseLabel);
}
