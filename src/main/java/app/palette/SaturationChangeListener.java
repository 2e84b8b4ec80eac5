package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class SaturationChangeListener implements ColorPickerView.OnProgressChangedListener
{
    public final Dialog dialog;

    public SaturationChangeListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(float saturation)
    {
        // Stores the value in static dialog state, then refreshes the labels before the shaders.
        ColorTuneDialog.tuneValue3 = saturation;
        ColorTuneDialog.updateValueTexts(dialog);
        ColorTuneDialog.updateShaders();
    }
}
