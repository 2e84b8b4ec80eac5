/*
 * Stores each saturation reported by the picker view in ColorEditDialog.tuneValue3, then refreshes
 * the dialog's value texts and the shaders, in that order.
 */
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
        ColorEditDialog.tuneValue3 = saturation;
        ColorEditDialog.updateValueTexts(dialog);
        ColorEditDialog.updateShaders();
    }
}
