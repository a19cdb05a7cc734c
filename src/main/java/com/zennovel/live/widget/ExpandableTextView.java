/*
 * Builds its own TextView as the first child and re-measures in two passes whenever its text or
 * collapsed state changes. The first pass uses unlimited lines to count them; if there are more
 * than three, a second pass applies the line limit and shows the toggle. Taps on the text or the
 * toggle flip the state and request that re-measure.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;

/**
 * A text that shows its first lines only, until tapped. Its child with id expand_collapse, if
 * any, is shown only when the text is longer than that, and toggles it too.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private final TextView mTextView;
    private View mToggle;
    private boolean mCollapsed = true;
    /**
     * Set by setText and onClick; only then does onMeasure run the two passes, and all other
     * measures are plain.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setOnClickListener(this);
        // Index 0 keeps the text above children inflated from XML, such as the toggle.
        addView(mTextView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML exist only from this point on.
        mToggle = findViewById(R.id.expand_collapse);
        if (mToggle != null) {
            mToggle.setOnClickListener(this);
        }
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mTextView.setText(text);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measures the whole text first, to learn whether it needs collapsing.
        if (mToggle != null) {
            mToggle.setVisibility(GONE);
        }
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With three lines or fewer, the full text shows, the toggle stays hidden and mCollapsed
        // is left as it is.
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        if (mToggle != null) {
            mToggle.setVisibility(VISIBLE);
        }
        // Measured again because the line limit and the toggle's visibility may have changed since
        // the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
