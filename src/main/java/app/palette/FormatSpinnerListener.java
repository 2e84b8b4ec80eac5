/*
 * Stores the format chosen in the edit dialog's spinner and redraws the dialog in that format.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.util2.AppPreferences;

/**
 * Format spinner selection listener
 */
public final class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AppPreferences prefs;
    public final Dialog dialog;

    public FormatSpinnerListener(AppPreferences prefs, Dialog dialog) {
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved under dialog_edit_format and committed synchronously, but only
        // when an editor exists. The redraw below runs either way.
        if (prefs.editor != null) {
            prefs.editor.putInt("dialog_edit_format", position);
            prefs.editor.commit();
        }
        ColorEditDialog.updateAll(dialog);
        ColorEditDialog.refreshSpinnerState();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, nothing is saved, but the dialog is still redrawn and the spinner
        // state refreshed.
        ColorEditDialog.updateAll(dialog);
        ColorEditDialog.refreshSpinnerState();
    }
}
