package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixThirdSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixThirdSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in PaletteDialog, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component3) {
        PaletteDialog.component3 = component3;
        PaletteDialog.refreshDialog(dialog);
        PaletteDialog.updateShaders();
    }
}
