/*
 * OK button for the color edit dialog: it dismisses the dialog, then hands
 * ColorEditDialog.currentColor to the optional listener with modify true, unlike the cancel
 * button's false.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

public final class ConfirmColorChoiceListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ColorEditDialog.ValueListener listener;

    public ConfirmColorChoiceListener(Dialog dialog, ColorEditDialog.ValueListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onValueChanged(ColorEditDialog.currentColor, true);
        }
    }
}
