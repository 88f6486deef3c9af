/*
 * Reads the active network from the system connectivity service, through the application context,
 * to tell whether it is connected and whether it is Wi-Fi. The NET_ constants are the return
 * values of getNetState.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnerex.mrouter.core.BuildConfigs;

public class XSNetUtils {

    public static final int NET_WIFI = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_NONE = 2;

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BuildConfigs.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no network, so both public methods then report
        // none.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetAvailableFast() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 0 Wi-Fi, 1 mobile, 2 none.
     */
    public static int getNetState() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
