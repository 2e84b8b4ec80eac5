package app.palette;

/**
 * Carries the main panel that CaptureClickListener casts to reach.
 */
public class CapturePickCallback extends ColorInfoDialog.ColorPickListener {

    public final MainPanel presenter;

    public CapturePickCallback(MainPanel presenter) {
        this.presenter = presenter;
    }
}
