package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixFirstSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixFirstSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in MatchDialogHelper, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component1) {
        MatchDialogHelper.sliderPosition1 = component1;
        MatchDialogHelper.refreshDialog(dialog);
        MatchDialogHelper.updateShaders();
    }
}
