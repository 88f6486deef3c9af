/*
 * Static helpers: one reads a theme's translucent and floating flags, the other clears the
 * activity's requested orientation through reflection.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation on a translucent or floating activity; these helpers find
 * such an activity and clear its orientation.
 */
public class ActivityCore {

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        // Index 0 is windowIsTranslucent and index 1 is windowIsFloating, in the order of the
        // array above; a missing attribute counts as false.
        boolean result = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return result;
    }

    public static boolean fixOreoOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            // Changes the ActivityInfo object the activity holds; any failure, such as the field
            // not existing, returns false and throws nothing.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
