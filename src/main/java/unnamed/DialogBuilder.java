/*
 * Keeps the button texts and listeners in fields and applies them only in build, so the setters
 * can be called in any order. The message goes straight onto the wrapped AlertDialog.Builder.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A message with a negative and a positive button, built as an AlertDialog.
 */
public class DialogBuilder {

    private final AlertDialog.Builder mBuilder;
    /**
     * Button texts default to the platform cancel and OK strings. A listener left null makes its
     * button simply close the dialog.
     */
    private int mNegativeText = android.R.string.cancel;
    private int mPositiveText = android.R.string.ok;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mPositiveListener;

    private DialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * The dialog is built with the context given here.
     */
    public static DialogBuilder from(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setMessage(int messageRes) {
        mBuilder.setMessage(messageRes);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public DialogBuilder setNegativeText(int textRes) {
        mNegativeText = textRes;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public DialogBuilder setPositiveText(int textRes) {
        mPositiveText = textRes;
        return this;
    }

    public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    /**
     * Each call sets the buttons again and creates a new dialog, which is returned without being
     * shown.
     */
    public AlertDialog build() {
        return mBuilder.setNegativeButton(mNegativeText, mNegativeListener)
                .setPositiveButton(mPositiveText, mPositiveListener)
                .create();
    }
}
