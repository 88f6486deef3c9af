/*
 * Shows short toasts from any thread, using the application context so the toast does not depend
 * on an activity.
 */
package com.ixnevel.corelib.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.galnerex.mrouter.core.BuildConfigs;

public class ToastUtils {

    public static void showShort(String text) {
        UIThreadUtil.ensureRunOnMainThread(
                () -> Toast.makeText(BuildConfigs.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showCenterToast(String text) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            Toast toast = Toast.makeText(BuildConfigs.getInstance().getApplication(), text, Toast.LENGTH_SHORT);
            // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead
            // of its default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
