package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;

import com.rey.material.widget.Slider;

/**
 * Slider listener bound to the blend dialog
 */
public final class SliderListener implements Slider.OnPositionChangeListener {

    /**
     * Holds the blend dialog, refreshed after each move of the ratio slider.
     */
    public final Dialog dialog;

    public SliderListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
        // The slider position 0..1 is the blend weight.
        ColorDialogHelper.mixRatio = newPos;
        ColorDialogHelper.refreshColors(dialog);
    }
}
