/*
 * Copies each hue reported by the picker view into ColorDialogHelper.valueX, then recomputes the
 * dialog from the values and rebuilds the shaders, in that order.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class HueChangeListener implements ColorPickerView.OnProgressChangedListener
{
    public final Dialog dialog;

    public HueChangeListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(float hue)
    {
        ColorDialogHelper.valueX = hue;
        ColorDialogHelper.updateFromValues(dialog);
        ColorDialogHelper.updateShaders();
    }
}
