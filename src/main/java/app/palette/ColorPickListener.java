package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

/**
 * ColorPickerView progress changed listener - stores the value and refreshes the edit dialog
 */
public final class ColorPickListener implements ColorPickerView.OnProgressChangedListener {

    public final Dialog dialog;

    public ColorPickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(float value) {
        // The picker value sets only the first tune value; just the value texts and shaders are
        // redrawn.
        ColorEditDialog.tuneValue1 = value;
        ColorEditDialog.updateValueTexts(dialog);
        ColorEditDialog.updateShaders();
    }
}
