/*
 * Takes a color chosen in the hex dialog, stores it as MatchDialogHelper's current color and
 * redraws the dialog. With randomStart set, it also becomes the start color that a reset returns
 * to.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;

public final class ColorIndexListener extends HexColorDialog.ColorResultCallback
{
    public final Dialog dialog;

    public ColorIndexListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color, boolean modify)
    {
        MatchDialogHelper.currentColor = color;
        if (MatchDialogHelper.randomStart)
            MatchDialogHelper.startColor = MatchDialogHelper.currentColor;
        MatchDialogHelper.updateUi(dialog);
    }
}
