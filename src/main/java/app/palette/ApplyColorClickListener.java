package app.palette;

import android.app.Dialog;
import android.view.View;

public final class ApplyColorClickListener implements android.view.View.OnClickListener
{
    public final Dialog dialog;

    public ApplyColorClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // With randomStart set, the start color follows the random pick, so a reset returns to it.
        PaletteDialog.currentColor = PaletteDialog.randomColor();
        if (PaletteDialog.randomStart)
            PaletteDialog.startColor = PaletteDialog.currentColor;
        PaletteDialog.updateUi(dialog);
    }
}
