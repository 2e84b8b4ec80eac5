/*
 * Takes a color from the hex dialog and writes it to the static ColorEditDialog.currentColor, and
 * also to savedColor when the static isModify flag is set, not the modify argument. It then
 * redraws the edit dialog through updateAll.
 */
package app.palette;

import android.app.Dialog;

public final class ColorPickedDialogListener extends HexColorDialog.ColorResultCallback {

    public final Dialog dialog;

    public ColorPickedDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color, boolean modify) {
        ColorEditDialog.currentColor = color;
        if (ColorEditDialog.isModify) {
            ColorEditDialog.savedColor = color;
        }
        ColorEditDialog.updateAll(dialog);
    }
}
