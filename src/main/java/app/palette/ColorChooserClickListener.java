package app.palette;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ui.wheel.ColorPickerDialog;

/**
 * Color chooser click listener — opens color picker dialog
 */
public final class ColorChooserClickListener implements View.OnClickListener {

    public final Context context;
    public final Dialog dialog;

    public ColorChooserClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The picker opens on the current color; a pick replaces it and redraws the whole dialog.
        // The modify flag is ignored.
        new ColorPickerDialog(context, ColorEditDialog.currentColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, boolean modify) {
                ColorEditDialog.currentColor = color;
                ColorEditDialog.updateAll(dialog);
            }
        }, false).show();
    }
}
