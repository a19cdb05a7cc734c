/*
 * Builds a horizontal row holding one EditText that fills it; the caller reacts to the keyboard's
 * search action through setOnEditorActionListener and reads or sets the text directly.
 */
package com.zennovel.live.widget.searchview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;

/**
 * The title bar's search box: a one-line field whose keyboard action is "search".
 */
public class SearchView extends LinearLayout {
    private final EditText mInput;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        // Single line, so the Enter key sends the editor action instead of adding a newline.
        mInput.setSingleLine(true);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Shows a search key on the soft keyboard; pressing it calls the listener with
        // IME_ACTION_SEARCH as the action id.
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setHint(R.string.search_hint);
        // Sized in sp, so the text follows the user's font-size setting.
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mInput.setBackgroundResource(R.drawable.bg_search_view);
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mInput.setOnEditorActionListener(listener);
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    public void setInputText(String text) {
        mInput.setText(text);
    }
}
