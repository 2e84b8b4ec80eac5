package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import app.util.AppUtils;

/**
 * Shows a hint toast telling the user to press the palette button.
 */
public class PaletteHelpListener implements View.OnClickListener {
    public final ColorListFragment host;

    public PaletteHelpListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The same fixed hint shows on every click; nothing else changes.
        AppUtils.showToast(host.getActivity(), "Press the palette button above", false, 0, 0);
    }
}
