/*
 * Click handler that opens HexColorDialog with its stored context, preferences and result
 * callback. The starting color is the static MatchDialogHelper.currentColor, so the palette tool's
 * current base color seeds the hex editor.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;

public final class PaletteOpenListener implements View.OnClickListener {

    public final Context context;
    public final AppPreferences preferences;
    public final HexColorDialog.ColorResultCallback listener;

    public PaletteOpenListener(Context context, AppPreferences preferences, HexColorDialog.ColorResultCallback listener) {
        this.context = context;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Seeds the hex dialog with MatchDialogHelper.currentColor as it is at click time, not at
        // construction.
        HexColorDialog.show(context, preferences, MatchDialogHelper.currentColor, false, listener);
    }
}
