package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixSecondSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixSecondSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in PaletteDialog, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component2) {
        PaletteDialog.component2 = component2;
        PaletteDialog.refreshDialog(dialog);
        PaletteDialog.updateShaders();
    }
}
