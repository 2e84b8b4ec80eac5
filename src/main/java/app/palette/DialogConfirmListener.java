/*
 * Confirming the blend dialog closes it. When a callback is set, it also blends nomColor and
 * mixColor at mixRatio, adds the result to the shared color store and saves the store. It then
 * updates the list panel reached through the callback: it reports the insert, scrolls to the top
 * and refreshes the empty state and toolbar.
 */
package app.palette;

import app.grab.palette.ColorListFragment;
import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.view.View;

import app.util2.ColorUtils;
import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Confirm button click listener - adds the blended color to the color roll
 */
public final class DialogConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ColorDialogHelper.ColorBlendBase callback;

    public DialogConfirmListener(Dialog dialog, ColorDialogHelper.ColorBlendBase callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the null check, so confirming without a callback only
        // closes it.
        dialog.dismiss();
        if (callback != null) {
            int color = ColorUtils.blend(ColorDialogHelper.nomColor, ColorDialogHelper.mixColor, ColorDialogHelper.mixRatio);
            // The callback must be a PanelListener, or this cast throws.
            PanelListener listener = (PanelListener) callback;
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
            ColorGrabActivity.colorStore.save();
            // Move the selection along with the newly inserted first item
            if (listener.panel.adapter.getSelectedPosition() == -1) {
                // With nothing selected, the new first item becomes the selection.
                listener.panel.adapter.selectPosition(0, false);
            } else {
                ColorListFragment.SwatchController adapter = listener.panel.adapter;
                // Adding one keeps the same swatch selected: for example, index 3 becomes 4 once a
                // color is inserted at 0.
                adapter.selectPosition(adapter.getSelectedPosition() + 1, false);
            }
            // A size above 1 means the list already held items, so a single insert notice at 0 is
            // enough. When the new color is the only one, the whole data set is refreshed instead.
            if (ColorGrabActivity.colorStore.colors.size() > 1) {
                listener.panel.adapter.notifyItemInserted(0);
            } else {
                listener.panel.adapter.notifyDataSetChanged();
            }
            listener.panel.layoutManager.scrollToPosition(0);
            listener.panel.updateEmptyState();
            listener.panel.updateToolbarButtons();
        }
    }
}
