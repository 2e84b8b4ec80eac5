/*
 * Long-pressing one of the three swatches in the blend dialog opens the info dialog for the color
 * that swatch shows, named in English through ColorName. It only reads the shared static state of
 * ColorDialogHelper. The short-click listener, in contrast, changes mixMode when two of these same
 * views are tapped.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorUtils;
import com.torrelix.colorgrab.R;

/**
 * Color image long click listener - opens color info dialog
 */
public final class ColorImageLongClickListener implements View.OnLongClickListener {

    public final Context context;
    public final AppPreferences prefs;

    public ColorImageLongClickListener(Context context, AppPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public boolean onLongClick(View v) {
        // The reference swatch reports nomColor and the nominal swatch reports mixColor. These are
        // the colors edited under mixMode 1 and 2, the modes that tapping these same views sets.
        if (v.getId() == R.id.img_ref_color) {
            ColorName cr = ColorName.fromColor(ColorDialogHelper.nomColor, null, "en");
            InfoDialogHelper.showColorInfo(context, prefs, ColorDialogHelper.nomColor, false, cr.name, 0L, 0L, null);
        }
        if (v.getId() == R.id.img_nom_color) {
            ColorName cr = ColorName.fromColor(ColorDialogHelper.mixColor, null, "en");
            InfoDialogHelper.showColorInfo(context, prefs, ColorDialogHelper.mixColor, false, cr.name, 0L, 0L, null);
        }
        if (v.getId() == R.id.img_mix_color) {
            // The mix color is blended on demand from the current mixRatio, as in the click
            // listener.
            int mixCol = ColorUtils.blend(ColorDialogHelper.nomColor, ColorDialogHelper.mixColor, ColorDialogHelper.mixRatio);
            ColorName cr = ColorName.fromColor(mixCol, null, "en");
            InfoDialogHelper.showColorInfo(context, prefs, mixCol, false, cr.name, 0L, 0L, null);
        }
        // Returning true consumes the long press, so no click follows on release, even for ids not
        // matched above.
        return true;
    }
}
