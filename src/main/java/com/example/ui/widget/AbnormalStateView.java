/*
 * Frame that chooses which children are visible by state: its own spinner, its own error text, or
 * every other child for content. Both of its own views are added in the constructor, before any
 * children from XML. setState walks all children on every call, so the XML children count as
 * content.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Shows its own children (state 1, content), a loading spinner (state 2) or an error text (state 3).
 */
public class AbnormalStateView extends FrameLayout {

    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;

    private final ProgressBar mLoadingView;
    private final TextView mErrorView;

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mErrorView = new TextView(context);
        mErrorView.setText(R.string.ui_txt_load_error);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        addView(mErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // The XML children are not attached yet, so this only hides the spinner and the error
        // text; the children added later stay visible.
        setState(STATE_CONTENT);
    }

    public void setState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == mLoadingView ? state == STATE_LOADING
                    : child == mErrorView ? state == STATE_ERROR : state == STATE_CONTENT;
            // Any other state value, such as 4, hides every child. Visibility changes only here,
            // so a child added later keeps its own visibility until the next call.
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
