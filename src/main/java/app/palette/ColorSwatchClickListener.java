/*
 * On a click, recomputes the harmony colors of MatchDialogHelper.currentColor and opens the color
 * info dialog for the color that belongs to the clicked swatch, passing its English color name.
 * The list is rebuilt on every click, so it follows any change to the current color.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torrelix.colorgrab.R;

import app.util2.AppPreferences;
import app.util2.ColorName;

import java.util.List;

/**
 * Listener for colors on the harmony ring
 */
public final class ColorSwatchClickListener implements View.OnClickListener {

    public final AppPreferences preferences;
    public final Context context;
    public final Dialog dialog;

    public ColorSwatchClickListener(Dialog dialog, Context context, AppPreferences preferences) {
        this.dialog = dialog;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        // Show the info dialog of the clicked harmony color
        List<Integer> newColorList = MatchDialogHelper.getHarmonyColors(MatchDialogHelper.currentColor);
        // The swatch ids M2, M1, Z, P1 and P2 map in order to list indexes 0 to 4, so the harmony
        // list must hold at least five colors. Any other id does nothing.
        if (v.getId() == R.id.imageColorM2) {
            InfoDialogHelper.showColorInfo(context, preferences, newColorList.get(0), false, ColorName.fromColor(newColorList.get(0), null, "en").name, 0, 0, null);
        }
        if (v.getId() == R.id.imageColorM1) {
            InfoDialogHelper.showColorInfo(context, preferences, newColorList.get(1), false, ColorName.fromColor(newColorList.get(1), null, "en").name, 0, 0, null);
        }
        if (v.getId() == R.id.imageColorZ) {
            InfoDialogHelper.showColorInfo(context, preferences, newColorList.get(2), false, ColorName.fromColor(newColorList.get(2), null, "en").name, 0, 0, null);
        }
        if (v.getId() == R.id.imageColorP1) {
            InfoDialogHelper.showColorInfo(context, preferences, newColorList.get(3), false, ColorName.fromColor(newColorList.get(3), null, "en").name, 0, 0, null);
        }
        if (v.getId() == R.id.imageColorP2) {
            InfoDialogHelper.showColorInfo(context, preferences, newColorList.get(4), false, ColorName.fromColor(newColorList.get(4), null, "en").name, 0, 0, null);
        }
    }
}
