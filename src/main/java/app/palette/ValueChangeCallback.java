package app.palette;

import android.app.Dialog;

/**
 * Color selection callback for nominal or reference color
 */
public final class ValueChangeCallback extends HexColorDialog.ColorResultCallback {

    public final Dialog dialog;

    public ValueChangeCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color, boolean hasAlpha) {
        // Slot 2 is the nominal color; any other slot value writes the reference color.
        if (ColorBlendDialog.activeSlot == 2) {
            ColorBlendDialog.nomColor = color;
        } else {
            ColorBlendDialog.refColor = color;
        }
        // With useRef set, savedRef also takes the picked color, whichever slot received it.
        if (ColorBlendDialog.useRef) {
            ColorBlendDialog.savedRef = color;
        }
        ColorBlendDialog.refreshDialog(dialog);
    }
}
