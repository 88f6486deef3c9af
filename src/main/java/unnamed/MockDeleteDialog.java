/*
 * Fills its layout's message view and lets the OK view dismiss it. The constructor only builds the
 * dialog, so the caller must still call show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

/**
 * Tells that a pending mock exam was deleted; one button closes it.
 */
public class MockDeleteDialog extends Dialog {

    public MockDeleteDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.ssound_dialog_mock_delete);
        ((TextView) findViewById(R.id.id_dialog_message)).setText(message);
        findViewById(R.id.id_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
