package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.content.DialogInterface;

/**
 * Lets ColorDialogHelper be opened again once this dialog closes.
 */
public final class DismissResetListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        ColorDialogHelper.isShowing = false;
    }
}
