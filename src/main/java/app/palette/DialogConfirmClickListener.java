package app.palette;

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
     * All fields written here are static, so the whole blend dialog reads them. updateDialog has
     * to run after every write so the views show the final values.
     */
    @Override
    public void onClick(View v) {
        // Get selected color
        int returnColor = ColorBlendDialog.getSelectedColor();
        // Assign shared color value
        if (ColorBlendDialog.mixMode == 2)
            ColorBlendDialog.mixColor = returnColor;
        else
            ColorBlendDialog.nomColor = returnColor;
        // also keep it as reference color when enabled
        if (ColorBlendDialog.useRefColor)
            ColorBlendDialog.refColor = returnColor;
        // Update all affected views
        ColorBlendDialog.updateDialog(dialog);
    }
}
