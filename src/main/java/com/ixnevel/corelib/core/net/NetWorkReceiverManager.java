/*
 * A single BroadcastReceiver for CONNECTIVITY_ACTION that forwards the current net state to one
 * callback; setting a new callback replaces the old one.
 */
package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * Hands connectivity broadcasts to the callback as a net type (0 Wi-Fi, 1 mobile, 2 none).
 */
public class NetWorkReceiverManager extends BroadcastReceiver {

    private static final NetWorkReceiverManager INSTANCE = new NetWorkReceiverManager();

    private NetChangeInterface mCallback;

    public static NetWorkReceiverManager instance() {
        return INSTANCE;
    }

    public void setNetChangeCallback(NetChangeInterface callback) {
        mCallback = callback;
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver(Context context) {
        // Android throws IllegalArgumentException if this receiver is not registered on that
        // context.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            // The intent's extras are ignored and the state is read fresh from XSNetUtils; with no
            // callback set, the broadcast is dropped.
            mCallback.onNetChangeListener(XSNetUtils.getNetState());
        }
    }
}
