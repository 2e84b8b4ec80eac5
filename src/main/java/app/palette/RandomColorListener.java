/*
 * Picks a random vivid color on click, writes it into ColorEditDialog's static state, and
 * refreshes the dialog.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

import app.util2.ColorUtils;

import java.util.Random;

public final class RandomColorListener implements View.OnClickListener {
    public final Dialog dialog;

    public RandomColorListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Random random = new Random();
        float h = random.nextFloat() * 360f;
        // Saturation lies in [0.55, 0.9999) and brightness in [0.5, 0.9999), which keeps picks
        // away from grays and dark shades.
        float s = 0.55f + (random.nextFloat() * 0.4499f);
        float b = 0.5f + (random.nextFloat() * 0.4999f);
        int randomColor = ColorUtils.hsvToColor(h, s, b);
        ColorEditDialog.currentColor = randomColor;
        // savedColor changes only in modify mode.
        if (ColorEditDialog.isModify) {
            ColorEditDialog.savedColor = randomColor;
        }
        ColorEditDialog.updateAll(dialog);
    }
}
