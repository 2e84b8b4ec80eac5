package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;

/**
 * Color selection callback for nominal or reference color
 */
public final class ValueChangeCallback extends HexColorDialog.ColorResultCallback {

    public final Dialog dialog;

    public ValueChangeCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color, boolean modify) {
        // Mode 2 writes mixColor; any other mode writes nomColor.
        if (ColorDialogHelper.mixMode == 2) {
            ColorDialogHelper.mixColor = color;
        } else {
            ColorDialogHelper.nomColor = color;
        }
        // With useRefColor set, refColor also takes the picked color, whichever one received it.
        if (ColorDialogHelper.useRefColor) {
            ColorDialogHelper.refColor = color;
        }
        ColorDialogHelper.refreshColors(dialog);
    }
}
