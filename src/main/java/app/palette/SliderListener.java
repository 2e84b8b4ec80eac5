package app.palette;

import android.app.Dialog;

import com.rey.material.widget.Slider;

/**
 * Slider listener bound to the blend dialog
 */
public final class SliderListener implements Slider.b_2 {

    /**
     * Holds the blend dialog; this class declares no methods itself.
     */
    public final Dialog dialog;

    public SliderListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
