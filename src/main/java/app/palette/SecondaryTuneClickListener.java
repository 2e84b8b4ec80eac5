/*
 * Uses the same six tune button ids as the edit dialog's tune listener, but routes them to
 * ColorDialogHelper.adjustComponent for the blend dialog. Each call passes a component index from
 * 0 to 2 and a direction of +1 or -1.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.view.View;

import com.torrelix.colorgrab.R;

/**
 * Tune button click listener - steps tune values
 */
public final class SecondaryTuneClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public SecondaryTuneClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This listener only picks the index and the sign; for example, btn_tune3_up gives index 2
        // and +1. Because the ids match those of PrimaryTuneClickListener, which helper runs
        // depends only on which listener the buttons were given.
        if (v.getId() == R.id.btn_tune1_up) {
            ColorDialogHelper.adjustComponent(dialog, 0, +1);
        }
        if (v.getId() == R.id.btn_tune2_up) {
            ColorDialogHelper.adjustComponent(dialog, 1, +1);
        }
        if (v.getId() == R.id.btn_tune3_up) {
            ColorDialogHelper.adjustComponent(dialog, 2, +1);
        }
        if (v.getId() == R.id.btn_tune1_down) {
            ColorDialogHelper.adjustComponent(dialog, 0, -1);
        }
        if (v.getId() == R.id.btn_tune2_down) {
            ColorDialogHelper.adjustComponent(dialog, 1, -1);
        }
        if (v.getId() == R.id.btn_tune3_down) {
            ColorDialogHelper.adjustComponent(dialog, 2, -1);
        }
    }
}
