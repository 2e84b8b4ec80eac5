/*
 * Click handler that opens HexColorDialog with its stored context, preferences and result
 * callback, so a color entered there flows to listener. Because currentColor is a static field,
 * whatever last wrote it decides the dialog's starting color.
 */
package app.palette;

import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;

public final class ColorOpenListener implements View.OnClickListener {

    public final Context context;
    public final AppPreferences preferences;
    public final HexColorDialog.ColorResultCallback listener;

    public ColorOpenListener(Context context, AppPreferences preferences, HexColorDialog.ColorResultCallback listener) {
        this.context = context;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Seeds the hex dialog with ColorEditDialog.currentColor as it is at click time, not at
        // construction.
        HexColorDialog.show(context, preferences, ColorEditDialog.currentColor, false, listener);
    }
}
