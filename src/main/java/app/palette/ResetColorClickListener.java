/*
 * Puts ColorEditDialog's saved color back as the current color and redraws the whole edit dialog.
 * Any tuning done since savedColor was set is discarded.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

/**
 * Reset button click listener - restores saved color
 */
public final class ResetColorClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public ResetColorClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ColorEditDialog.currentColor = ColorEditDialog.savedColor;
        ColorEditDialog.updateAll(dialog);
    }
}
