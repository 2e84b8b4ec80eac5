package app.palette;

import android.app.Dialog;

public final class ColorIndexListener extends ColorInputDialog.ColorResultCallback
{
    public final Dialog dialog;

    public ColorIndexListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color, boolean fromPrimaryParam)
    {
        // The flag is ignored; the picked color becomes current, and with randomStart it also
        // becomes the reset target.
        PaletteDialog.currentColor = color;
        if (PaletteDialog.randomStart)
            PaletteDialog.startColor = PaletteDialog.currentColor;
        PaletteDialog.updateUi(dialog);
    }
}
