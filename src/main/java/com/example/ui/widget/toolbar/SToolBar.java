/*
 * Title bar built by inflating ui_view_s_tool_bar into this RelativeLayout. The constructor finds
 * the three parts by id and fills their texts from XML attributes, and the setters attach
 * listeners to those parts.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Title bar: a back button on the left, a title in the centre and a LinearLayout on the right whose
 * first child is a text button (app:rightText).
 */
public class SToolBar extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final LinearLayout mRightView;

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    public SToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_view_s_tool_bar, this, true);
        mLeftView = findViewById(R.id.ui_tool_bar_left);
        mCenterView = findViewById(R.id.ui_tool_bar_center);
        mRightView = findViewById(R.id.ui_tool_bar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SToolBar);
        ((TextView) mRightView.getChildAt(0)).setText(a.getString(R.styleable.SToolBar_rightText));
        mCenterView.setText(a.getString(R.styleable.SToolBar_centerText));
        a.recycle();
    }

    public void setCenterTxt(String text) {
        mCenterView.setText(text);
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }

    public void setLeftClickListener(OnLeftClickListener listener) {
        // Wraps the listener in a method reference, so a null listener throws NullPointerException
        // at once and does not clear the old one.
        mLeftView.setOnClickListener(listener::onClick);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        // Only the first child, the text button, gets the listener, not the whole right container.
        mRightView.getChildAt(0).setOnClickListener(listener);
    }
}
