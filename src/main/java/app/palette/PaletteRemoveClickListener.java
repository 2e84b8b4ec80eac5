/*
 * Handles the answer to a remove-all-colours prompt. On the positive button it empties and saves
 * the shared colour store, refreshes the fragment's list, selection, empty state and toolbar, then
 * logs the action.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.content.DialogInterface;

import app.ui.BaseFeedbackActivity;

import com.torrelix.colorgrab.ColorGrabActivity;

public class PaletteRemoveClickListener implements DialogInterface.OnClickListener {
    public final ColorListFragment owner;

    public PaletteRemoveClickListener(ColorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button does nothing, and the store is left untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ColorGrabActivity.colorStore.clear();
            ColorGrabActivity.colorStore.save();
            owner.adapter.notifyDataSetChanged();
            owner.adapter.selectPosition(-1, false);
            owner.updateEmptyState();
            owner.updateToolbarButtons();
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "RemoveAllPalette");
        }
    }
}
