/*
 * Opens a color info dialog for one of two swatches, reading the colors and the modify flag from
 * static state in ColorEditDialog. While a change is in progress, the reference swatch shows the
 * edited color with a newly looked-up English name; otherwise it shows the starting color with its
 * stored name. The other swatch always shows the edited color, and clicks on other views do
 * nothing.
 */
package app.palette;

import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;
import app.util2.ColorName;

import com.torrelix.colorgrab.R;

/**
 * @brief Click listener to show color info dialog
 */
public final class ReferenceColorClickListener implements View.OnClickListener {
    public final Context context;
    public final AppPreferences prefs;

    public ReferenceColorClickListener(Context context, AppPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_ref_color) {
            if (ColorEditDialog.isModify) {
                ColorName modifiedColorName = ColorName.fromColor(ColorEditDialog.currentColor, null, "en");
                InfoDialogHelper.showColorInfo(context, prefs, ColorEditDialog.currentColor, false, modifiedColorName.name, 0, 0, null);
            } else {
                InfoDialogHelper.showColorInfo(context, prefs, ColorEditDialog.initialColor, false, ColorEditDialog.colorName, 0, 0, null);
            }
        }
        if (view.getId() == R.id.img_nom_color) {
            ColorName modColorName = ColorName.fromColor(ColorEditDialog.currentColor, null, "en");
            InfoDialogHelper.showColorInfo(context, prefs, ColorEditDialog.currentColor, false, modColorName.name, 0, 0, null);
        }
    }
}
