/*
 * Shows a fixed English help text about the color editing tool in a hint dialog, built on the
 * context of the dialog passed in.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

import app.ui.DialogHelper;
import app.util2.ColorUtils;
import com.torrelix.colorgrab.R;

/**
 * Hint button click listener - shows help dialog
 */
public final class HintClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public HintClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The trailing arguments pass false, a gray derived from lightness 20, the value 15 and
        // the blue hint icon through to DialogHelper unchanged.
        DialogHelper.showHintDialog(dialog.getContext(),
                "Hint",
                "The editing tool lets you create, edit and refine colors.\n\n"
                        + "Just select the color model and tune your desired color.\n\n"
                        + "Tip: tap on each of the color samples to get additional info as list of conversions and other matches.",
                "OK", false, ColorUtils.lightnessToGray(20.0F), 15, R.drawable.ic_dlg_hint_blue);
    }
}
