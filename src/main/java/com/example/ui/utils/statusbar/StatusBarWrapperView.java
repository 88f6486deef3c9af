/*
 * Builds a vertical LinearLayout that holds a spacer as tall as the system status bar, with the
 * given content below it.
 */
package com.example.ui.utils.statusbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Puts a spacer of the status bar's height above a page's content.
 */
public class StatusBarWrapperView {

    public static View wrap(Context context, View content) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which gives a spacer of
        // zero height.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        wrapper.addView(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, height);
        // content must not have a parent yet, or addView throws IllegalStateException.
        wrapper.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return wrapper;
    }
}
