package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixFirstSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixFirstSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in PaletteDialog, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component1) {
        PaletteDialog.component1 = component1;
        PaletteDialog.refreshDialog(dialog);
        PaletteDialog.updateShaders();
    }
}
