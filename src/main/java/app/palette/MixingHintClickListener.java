/*
 * Shows a fixed hint dialog that explains the color mixing tool, built on the context of the
 * dialog given at construction.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

import com.torrelix.colorgrab.R;

import app.ui.DialogHelper;
import app.util2.ColorUtils;

/**
 * Listener for hint
 */
public final class MixingHintClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public MixingHintClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The two string parts are joined, with a blank line between the intro and the usage
        // steps.
        DialogHelper.showHintDialog(dialog.getContext(), "Hint", "The color mixing tool lets you blend any pair of colors." + "\n\nJust select two colors, adjust the mixing ratio and the tool will calculate the colors mixture.", "OK", false, ColorUtils.lightnessToGray(20), 15, R.drawable.ic_dlg_hint_blue);
    }
}
