package app.palette;

import android.content.DialogInterface;

import app.ui.BaseFeedbackActivity;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Handles confirmation of removing every palette colour.
 */
public class PaletteRemoveClickListener implements DialogInterface.OnClickListener {
    public final MainPanel owner;

    public PaletteRemoveClickListener(MainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts. Any other button leaves the palette untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The store is cleared and saved before the panel views are refreshed from it.
            ColorGrabActivity.colorStore.removeAll();
            ColorGrabActivity.colorStore.save();
            owner.paletteView.adapter.clear();
            owner.paletteView.setSelection(-1, false);
            owner.updatePalette();
            owner.updateActionBar();
            BaseFeedbackActivity.analytics.sendEvent("Click", "ActionBar", "RemoveAllPalette");
        }
    }
}
