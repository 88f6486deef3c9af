/*
 * Keeps the one loading dialog in a static field so any caller can close it. Showing a dialog
 * always closes the previous one first.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class DialogUtilsV1 {

    private static ProgressDialog sLoadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        closeLoadingDialog();
        // A finishing activity gets no dialog, but the old dialog has still been closed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is indeterminate and cancelable, so Back can dismiss it while the field still
        // refers to it until closeLoadingDialog runs.
        sLoadingDialog = ProgressDialog.show(context, null, message, true, true);
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
        sLoadingDialog = null;
    }
}
