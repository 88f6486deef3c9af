/*
 * Thin wrappers over Log.d: debug uses the fixed tag, and d uses the caller's tag.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XS";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
