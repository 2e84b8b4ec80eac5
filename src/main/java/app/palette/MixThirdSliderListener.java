package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixThirdSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixThirdSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in MatchDialogHelper, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component3) {
        MatchDialogHelper.sliderPosition3 = component3;
        MatchDialogHelper.refreshDialog(dialog);
        MatchDialogHelper.updateShaders();
    }
}
