/*
 * Inflates the comment_head_view layout and offers a comment text setter plus access to the
 * inflated root. Instances come only from build; callers set the comment and add getView() to a
 * parent themselves, because the inflated view is never attached to this LinearLayout.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;

public class CommendHeadView extends LinearLayout {
    private View rootView;
    private TextView tvComment;

    private CommendHeadView(Context context) {
        this(context, null);
    }

    private CommendHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CommendHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null parent, so the layout's root stays detached and its own layout
        // params are not applied until a caller adds it somewhere.
        rootView = LayoutInflater.from(context).inflate(R.layout.comment_head_view, null);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);

    }

    public static CommendHeadView build(Context context) {
        return new CommendHeadView(context);
    }

    public void setTvComment(String comment) {
        tvComment.setText(comment);
    }

    public View getView() {
        return rootView;
    }

}
