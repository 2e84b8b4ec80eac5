/*
 * Opens a color picker preloaded with the color being edited: mixColor when mixMode is 2,
 * otherwise nomColor. The chosen color is written back to the matching static field of
 * ColorDialogHelper, and the dialog's color views are then refreshed.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ui.wheel.ColorPickerDialog;

/**
 * Listener for reference color and mixing color swatches in the dialog
 */
public final class PaletteOptionClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public PaletteOptionClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        new ColorPickerDialog(context, (ColorDialogHelper.mixMode == 2 ? ColorDialogHelper.mixColor : ColorDialogHelper.nomColor), new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, boolean modify) {
                // mixMode is read again when a color is chosen, so if the mode changes while the
                // picker is open, the result goes to the field for the new mode.
                if (ColorDialogHelper.mixMode == 2)
                    ColorDialogHelper.mixColor = color;
                else
                    ColorDialogHelper.nomColor = color;

                ColorDialogHelper.refreshColors(dialog);
            }
        }, false).show();
    }
}
