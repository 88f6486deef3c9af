/*
 * Activity base that joins the shared EventBusManager and ActivityManager from onCreate to
 * onDestroy and reports each resume and pause to PageTracker under getPageName. Subclasses
 * override onEventHandler to react to events, and override the small hooks to change how the skin
 * and the status bar are handled.
 */
package com.ixnevel.corelib.core.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;

import unnamed.PageTracker;

/**
 * Base of the screens that set their own content view; they receive app events while they live.
 */
public class BaseActivity extends FragmentActivity implements EventBusManager.SubscriberListener {

    /**
     * 1: the next list result replaces what the list shows.
     */
    protected int mRefreshState = 1;

    /**
     * The view that takes the skin's colours; none by default.
     */
    public View initSkinView() {
        return null;
    }

    /**
     * Whether the status bar takes the page's colour; not by default.
     */
    public boolean isStateColor() {
        return false;
    }

    public String getPageName() {
        // Defaults to the simple class name, so two screens of one class report the same name.
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because Android 8.0 checks the orientation there and throws
        // for a translucent or floating activity that has a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.enterPage(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.leavePage(this, getPageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
    }

    public boolean canOptionUI() {
        // False once the activity is destroyed, so a late callback can test it before it touches
        // views.
        return !isDestroyedCompatible();
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }

    /**
     * The content's R.id.recycler_view with a linear layout, and a divider when withDivider is set.
     */
    public RecyclerView getLinearLayoutRecyclerView(int orientation, boolean withDivider) {
        // Needs R.id.recycler_view in the content view; without it findViewById returns null and
        // setLayoutManager throws.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        if (withDivider) {
            // Each call with withDivider adds another decoration, so calling twice draws two
            // dividers.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, orientation));
        }
        return recyclerView;
    }
}
