/*
 * Spinner listener that stores the chosen position as the colour-match edit format and then
 * refreshes the match dialog through MatchDialogHelper.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.util2.AppPreferences;

public final class ColorFormatSelectListener implements AdapterView.OnItemSelectedListener {

    public final Dialog dialog;
    public final AppPreferences preferences;

    public ColorFormatSelectListener(AppPreferences preferences, Dialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Without a preferences editor the choice is not saved, but the dialog is still refreshed.
        if(preferences.editor != null) {
            preferences.editor.putInt("dialog_colormatch_edit_format", position);
            preferences.editor.commit();
        }
        MatchDialogHelper.updateUi(dialog);
    }
    /**
     * When nothing is selected, the stored format stays as it is and only the dialog is refreshed.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        MatchDialogHelper.updateUi(dialog);
    }

}
