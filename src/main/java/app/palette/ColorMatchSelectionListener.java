/*
 * Reacts to a choice in the colour-match method spinner. It shows or hides the triangle image
 * based on the chosen item's text, then redraws the palette views for
 * MatchDialogHelper.currentColor and stores the spinner position in preferences. All the views and
 * the colour it touches are static fields of MatchDialogHelper.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.util2.AppPreferences;

public final class ColorMatchSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AppPreferences settings;
    public final Dialog dialog;

    public ColorMatchSelectionListener(Dialog dialog, AppPreferences settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Either static view may be unset; then the visibility step is skipped, but the redraw
        // below still runs.
        if (MatchDialogHelper.triangleImage != null && MatchDialogHelper.matchingSpinner != null) {
            String textName = MatchDialogHelper.matchingSpinner.getSelectedItem().toString();
            // The text comes from the static spinner rather than parent. INVISIBLE hides the
            // triangle but keeps its layout space.
            if (textName.contains("Shades") || textName.contains("Hues") || textName.contains("Ive")) {
                MatchDialogHelper.triangleImage.setVisibility(View.INVISIBLE);
            } else {
                MatchDialogHelper.triangleImage.setVisibility(View.VISIBLE);
            }
        }

        MatchDialogHelper.updatePaletteViews(dialog, MatchDialogHelper.currentColor);

        // Save selection in settings
        if (settings.editor != null) {
            // Stored only when an editor exists, and as the spinner index, not the item text.
            settings.editor.putInt("dialog_colormatch_method", position);
            settings.editor.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        MatchDialogHelper.updatePaletteViews(dialog, MatchDialogHelper.currentColor);
    }
}
