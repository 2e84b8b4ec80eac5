/*
 * Saves the spinner position as the dialog blend format, then refreshes the dialog's colors and
 * runs the format check through ColorDialogHelper.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.util2.AppPreferences;

public final class DialogBlendFormatListener implements AdapterView.OnItemSelectedListener
{
    public final AppPreferences settings;
    public final Dialog dialog;

    public DialogBlendFormatListener(AppPreferences settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Without an editor the choice is not saved, but the refresh below still runs.
        if (settings.editor != null)
        {
            settings.editor.putInt("dialog_blend_format", position);
            // commit writes the value at once, before the refresh reads settings.
            settings.editor.commit();
        }
        ColorDialogHelper.refreshColors(dialog);
        ColorDialogHelper.checkFormat();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
        // With nothing selected no value is saved; the dialog is still refreshed and checked.
        ColorDialogHelper.refreshColors(dialog);
        ColorDialogHelper.checkFormat();
    }
}
