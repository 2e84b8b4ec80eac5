/*
 * Cancel button for the color edit dialog: it dismisses the dialog, then hands
 * ColorEditDialog.currentColor to the optional listener with modify false, unlike the confirm
 * button's true.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

public final class CancelColorChoiceListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ColorEditDialog.ValueListener listener;

    public CancelColorChoiceListener(Dialog dialog, ColorEditDialog.ValueListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onValueChanged(ColorEditDialog.currentColor, false);
        }
    }
}
