package app.palette;

import android.content.DialogInterface;

/**
 * Lets ColorBlendDialog be opened again once this dialog closes.
 */
public final class DismissResetListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        ColorBlendDialog.isShowing = false;
    }
}
