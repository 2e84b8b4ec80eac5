package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class MixSecondSliderListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public MixSecondSliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Writes shared static state in MatchDialogHelper, then refreshes the dialog views and shaders.
     */
    @Override
    public void onProgressChanged(float component2) {
        MatchDialogHelper.sliderPosition2 = component2;
        MatchDialogHelper.refreshDialog(dialog);
        MatchDialogHelper.updateShaders();
    }
}
