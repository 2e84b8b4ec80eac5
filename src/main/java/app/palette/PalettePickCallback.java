package app.palette;

import app.color.palette.MatchDialogHelper;

/**
 * Carries the main panel for the palette dialog's OK callback.
 */
public class PalettePickCallback extends MatchDialogHelper.OkCallback {

    public final MainPanel presenter;

    public PalettePickCallback(MainPanel presenter) {
        this.presenter = presenter;
    }
}
