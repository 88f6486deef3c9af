/*
 * Singleton list of refresh listeners that never holds the same listener twice.
 */
package com.galnerex.mrouter.core;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages that want to hear when the host refreshes its configuration.
 */
public class ConfigProxy {

    private static final ConfigProxy INSTANCE = new ConfigProxy();

    private final List<IRefreshCallback> mRefreshCallbacks = new ArrayList<>();

    public static ConfigProxy getInstance() {
        return INSTANCE;
    }

    public void addRefreshCallback(IRefreshCallback callback) {
        // contains uses equals, so registering the same callback twice keeps one entry.
        if (!mRefreshCallbacks.contains(callback)) {
            mRefreshCallbacks.add(callback);
        }
    }

    public void removeRefreshCallback(IRefreshCallback callback) {
        // Removing a callback that was never added does nothing.
        mRefreshCallbacks.remove(callback);
    }
}
