package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for toplevel button
 */
public final class DialogConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogConfirmClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * All fields written here are static, so the whole blend dialog reads them. refreshColors has
     * to run after every write so the views show the final values.
     */
    @Override
    public void onClick(View v) {
        // Get selected color
        int randomColor = ColorDialogHelper.randomColor();
        // Assign shared color value
        if (ColorDialogHelper.mixMode == 2)
            ColorDialogHelper.mixColor = randomColor;
        else
            ColorDialogHelper.nomColor = randomColor;
        // also keep it as reference color when enabled
        if (ColorDialogHelper.useRefColor)
            ColorDialogHelper.refColor = randomColor;
        // Update all affected views
        ColorDialogHelper.refreshColors(dialog);
    }
}
