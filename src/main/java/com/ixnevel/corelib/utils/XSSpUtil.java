/*
 * One shared accessor for a private preferences file, fetched from the application context on
 * every call.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * The app's preferences file.
 */
public class XSSpUtil {

    private static final XSSpUtil INSTANCE = new XSSpUtil();

    public static XSSpUtil getSingleInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPreferences() {
        return BuildConfigs.getInstance().getApplication().getSharedPreferences("xs_sp", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as the default argument, never as null.
        return getSharedPreferences().getString(key, "");
    }
}
