package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 resets mixColor to the start colour, every other mode resets nomColor; then the
        // dialog redraws.
        if (ColorDialogHelper.mixMode == 2) {
            ColorDialogHelper.mixColor = ColorDialogHelper.refColor;
        } else {
            ColorDialogHelper.nomColor = ColorDialogHelper.refColor;
        }

        ColorDialogHelper.refreshColors(dialog);
    }
}
