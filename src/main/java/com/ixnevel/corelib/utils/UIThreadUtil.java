/*
 * Runs work on the main thread, inline when the caller is already on it.
 */
package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {

    /**
     * Bound to the main looper at class load, so posted work always lands on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs now on the main thread, else posts to it.
     */
    public static void ensureRunOnMainThread(Runnable runnable) {
        // On a thread without a looper, myLooper is null, so the work is posted rather than run
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
