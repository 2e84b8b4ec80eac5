/*
 * Opens a fullscreen preview of the edited color by starting an activity through an implicit
 * intent action. The color texts are formatted in whichever format the edit dialog's spinner shows
 * at the moment of the click.
 */
package app.palette;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util2.AppPreferences;

/**
 * Fullscreen button click listener - launches fullscreen view intent
 */
public final class FullscreenClickListener implements View.OnClickListener {

    public final Context context;
    public final AppPreferences prefs;

    public FullscreenClickListener(Context context, AppPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        String label = ColorEditDialog.formatSpinner.getSelectedItem().toString();
        // The spinner label is turned into a color space id, and formatColor then uses that id to
        // render both colors as text.
        int format = AppUtils.parseColorSpaceId(label);
        String initialText = AppUtils.formatColor(ColorEditDialog.initialColor, format);
        String currentText = AppUtils.formatColor(ColorEditDialog.currentColor, format);

        // In modify mode, only the current color is shown, with the pref_colref preference passed
        // as reference and None used when it is unset. Otherwise a side-by-side view gets the
        // initial and current colors, their texts and the color name.
        if (ColorEditDialog.isModify) {
            context.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREEN")
                    .putExtra("color", ColorEditDialog.currentColor)
                    .putExtra("custom", currentText)
                    .putExtra("reference", prefs.getStringOr("pref_colref", "None")));
        } else {
            context.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREENSBS")
                    .putExtra("color1", ColorEditDialog.initialColor)
                    .putExtra("color2", ColorEditDialog.currentColor)
                    .putExtra("custom1", initialText)
                    .putExtra("custom2", currentText)
                    .putExtra("name", ColorEditDialog.colorName));
        }
    }
}
