/*
 * Adapter over ARouter's NavigationCallback, so callers of CoreRouter override only the events
 * they need, for example onLost for routes this app does not hold.
 */
package com.galnerex.mrouter.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * A navigation callback whose methods do nothing unless overridden.
 */
public abstract class RouterNavCallback implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
