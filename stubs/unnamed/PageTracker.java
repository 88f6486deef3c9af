/*
 * Never reads the Activity; logs page, extras or spm under EventLogUtils.TAG.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service's page tracker: writes each page event to the log, nothing else.
 */
public class PageTracker {

    public static void enterPage(Activity activity, String page) {
        enterPage(activity, page, null);
    }

    public static void enterPage(Activity activity, String page, Bundle extras) {
        Log.i(EventLogUtils.TAG, "enter " + page + (extras == null ? "" : " " + extras));
    }

    public static void leavePage(Activity activity, String page) {
        Log.i(EventLogUtils.TAG, "leave " + page);
    }

    public static void setSpmCntB(Activity activity, String spm) {
        Log.i(EventLogUtils.TAG, "spm " + spm);
    }
}
