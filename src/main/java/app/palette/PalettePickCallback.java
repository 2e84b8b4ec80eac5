package app.palette;

/**
 * Carries the main panel for the palette dialog's OK callback.
 */
public class PalettePickCallback extends PaletteDialog.OkCallback {

    public final MainPanel presenter;

    public PalettePickCallback(MainPanel presenter) {
        this.presenter = presenter;
    }
}
