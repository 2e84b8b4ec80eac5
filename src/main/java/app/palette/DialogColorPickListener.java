/*
 * Each progress change of the ColorPickerView in the blend dialog is stored in
 * ColorDialogHelper.valueZ. Then, in that order, the dialog is recomputed from its values and the
 * shaders are rebuilt.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

/**
 * ColorPickerView progress changed listener - stores the value and refreshes the blend dialog
 */
public final class DialogColorPickListener implements ColorPickerView.OnProgressChangedListener {

    public final Dialog dialog;

    public DialogColorPickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(float value) {
        ColorDialogHelper.valueZ = value;
        ColorDialogHelper.updateFromValues(dialog);
        ColorDialogHelper.updateShaders();
    }
}
