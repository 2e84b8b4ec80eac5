/*
 * Confirms the harmony palette dialog. It recomputes five colors from
 * MatchDialogHelper.currentColor and adds each checked one to the shared
 * ColorGrabActivity.colorStore, then toasts the count and saves only when something was added.
 * After dismissing, it refreshes the calling ColorListFragment through the listener's presenter.
 * Checkboxes M2, M1, Z, P1 and P2 map to list indices 0 to 4, so getHarmonyColors must return at
 * least five colors.
 */
package app.palette;

import app.grab.palette.ColorListFragment;
import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import app.util.AppUtils;

import java.util.List;

public final class PaletteSelectionConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    public final MatchDialogHelper.OkCallback listener;

    public PaletteSelectionConfirmListener(Dialog dialog, MatchDialogHelper.OkCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View it) {
        // Computed at click time from the static color, not captured when the dialog opened.
        List<Integer> derivedColors = MatchDialogHelper.getHarmonyColors(MatchDialogHelper.currentColor);

        // The count of checked boxes drives the toast wording, the save, and the adapter range.
        int count = 0;

        if ( ((CheckBox) dialog.findViewById(R.id.checkColorM2)).isChecked() ) {
            count++;
            int color = derivedColors.get(0);
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
        }

        if ( ((CheckBox) dialog.findViewById(R.id.checkColorM1)).isChecked() ) {
            count++;
            int color = derivedColors.get(1);
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
        }

        if ( ((CheckBox) dialog.findViewById(R.id.checkColorZ)).isChecked() ) {
            count++;
            int color = derivedColors.get(2);
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
        }

        if ( ((CheckBox) dialog.findViewById(R.id.checkColorP1)).isChecked() ) {
            count++;
            int color = derivedColors.get(3);
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
        }

        if ( ((CheckBox) dialog.findViewById(R.id.checkColorP2)).isChecked() ) {
            count++;
            int color = derivedColors.get(4);
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
        }

        // Example: two checked boxes toast "2 colors were picked", and exactly one uses the
        // singular wording.
        if ( count == 0 ) {
            AppUtils.showToast(dialog.getContext(), "No color was picked", false, 0.0F, 0.0F);
        }
        else if ( count == 1 ) {
            AppUtils.showToast(dialog.getContext(), count + " color was picked", false, 0.0F, 0.0F);
        }
        else {
            AppUtils.showToast(dialog.getContext(), count + " colors were picked", false, 0.0F, 0.0F);
        }

        if ( count > 0 ) {
            // An empty pick skips the save, so nothing is written.
            ColorGrabActivity.colorStore.save();
        }

        dialog.dismiss();

        if (listener != null) {
            // Assumes every non-null listener is a PalettePickCallback; any other type throws
            // ClassCastException.
            PalettePickCallback callback = (PalettePickCallback) listener;
            if ( count > 0 ) {
                // New colors were inserted at the top of the list
                if ( ColorGrabActivity.colorStore.getCount() > count ) {
                    callback.presenter.adapter.notifyItemRangeInserted(0, count);
                }
                else {
                    callback.presenter.adapter.notifyDataSetChanged();
                }
                if ( callback.presenter.adapter.getSelectedPosition() != -1 ) {
                    ColorListFragment.SwatchController adapter = callback.presenter.adapter;
                    // Rows were inserted above the selection, so it shifts down by count; for
                    // example, position 4 with 2 new colors becomes 6.
                    adapter.selectPosition(adapter.getSelectedPosition() + count, false);
                }
                // Scrolls to the top, where the new colors were inserted.
                callback.presenter.layoutManager.scrollToPosition(0);
            }
            ColorListFragment fragment = callback.presenter;
            // These refreshes run even when no color was picked.
            fragment.updateEmptyState();
            callback.presenter.updateToolbarButtons();
        }
    }
}
