package app.palette;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 stores the picked colour as the first colour. Every other mode stores it as the
        // second, and then the dialog closes.
        if (ColorBlendDialog.mode == 2) {
            ColorBlendDialog.firstColor = ColorBlendDialog.selectedColor;
        } else {
            ColorBlendDialog.secondColor = ColorBlendDialog.selectedColor;
        }

        ColorBlendDialog.closeDialog(dialog);
    }
}
