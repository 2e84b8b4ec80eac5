package app.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the rename dialog: closes it without a change.
 */
public class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
