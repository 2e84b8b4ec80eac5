package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorUtils;
import com.torrelix.colorgrab.R;

/**
 * Color image click listener - shows mixed color info or selects the active color slot
 */
public final class ColorImageClickListener implements View.OnClickListener {

    public final Context context;
    public final AppPreferences prefs;
    public final Dialog dialog;

    public ColorImageClickListener(Context context, AppPreferences prefs, Dialog dialog) {
        this.context = context;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The mix color is blended afresh from nomColor, mixColor and mixRatio on each tap, then
        // named in English for the info dialog.
        if (v.getId() == R.id.img_mix_color) {
            int mixCol = ColorUtils.blend(ColorDialogHelper.nomColor, ColorDialogHelper.mixColor, ColorDialogHelper.mixRatio);
            ColorName cr = ColorName.fromColor(mixCol, null, "en");
            InfoDialogHelper.showColorInfo(context, prefs, mixCol, false, cr.name, 0L, 0L, null);
        }
        // Tapping a ref or nom swatch only switches the active slot to 1 or 2 and redraws; no
        // color changes.
        if (v.getId() == R.id.img_ref_color) {
            ColorDialogHelper.mixMode = 1;
            ColorDialogHelper.refreshColors(dialog);
        }
        if (v.getId() == R.id.img_nom_color) {
            ColorDialogHelper.mixMode = 2;
            ColorDialogHelper.refreshColors(dialog);
        }
    }
}
