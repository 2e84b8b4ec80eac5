/*
 * Turns taps on the edit dialog's six up and down tune buttons into ColorEditDialog.stepTune
 * calls. Each call passes a component index from 0 to 2 and a step of +1 or -1.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

import com.torrelix.colorgrab.R;

/**
 * Tune button click listener - steps tune values
 */
public final class PrimaryTuneClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public PrimaryTuneClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each id maps to exactly one call; for example, btn_tune2_down steps component 1 by -1. A
        // view with any other id does nothing.
        if (v.getId() == R.id.btn_tune1_up) {
            ColorEditDialog.stepTune(dialog, 0, +1);
        }
        if (v.getId() == R.id.btn_tune2_up) {
            ColorEditDialog.stepTune(dialog, 1, +1);
        }
        if (v.getId() == R.id.btn_tune3_up) {
            ColorEditDialog.stepTune(dialog, 2, +1);
        }
        if (v.getId() == R.id.btn_tune1_down) {
            ColorEditDialog.stepTune(dialog, 0, -1);
        }
        if (v.getId() == R.id.btn_tune2_down) {
            ColorEditDialog.stepTune(dialog, 1, -1);
        }
        if (v.getId() == R.id.btn_tune3_down) {
            ColorEditDialog.stepTune(dialog, 2, -1);
        }
    }
}
