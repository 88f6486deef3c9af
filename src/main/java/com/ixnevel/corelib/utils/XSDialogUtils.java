/*
 * Builds and shows message dialogs for an activity from string resources. Only the mock delete
 * dialog is returned, so the caller can keep handling it.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ixnevel.corelib.R;

import unnamed.DialogBuilder;
import unnamed.MockDeleteDialog;

/**
 * The app's message dialogs.
 */
public class XSDialogUtils {

    /**
     * Every message dialog is shown before this returns, so callers never call show themselves.
     */
    private static AlertDialog showMessage(Activity activity, CharSequence message) {
        AlertDialog dialog = DialogBuilder.from(activity).setMessage(message).build();
        dialog.show();
        return dialog;
    }

    /**
     * The result's details open at resultDate.
     */
    public static void showNotLookWorkDetailDialog(Activity activity, String resultDate) {
        // resultDate fills the format argument of the string resource.
        showMessage(activity, activity.getString(R.string.ssound_txt_detail_not_open, resultDate));
    }

    public static void showWorkDeleteDialogForRedo(Activity activity) {
        showMessage(activity, activity.getString(R.string.ssound_txt_work_deleted));
    }

    public static void showVipDialog(Activity activity) {
        showMessage(activity, activity.getString(R.string.ssound_txt_vip_only));
    }

    /**
     * Unlike the others, this returns its dialog, so the caller can attach handling to it or
     * dismiss it.
     */
    public static MockDeleteDialog showWorkDeleteDialogForMock(Activity activity, String message) {
        MockDeleteDialog dialog = new MockDeleteDialog(activity, message);
        dialog.show();
        return dialog;
    }
}
