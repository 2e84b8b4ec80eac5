package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.content.Context;
import android.view.View;

import app.util2.AppPreferences;

/**
 * Color swatch click listener — opens color dialog for selection
 */
public final class ColorDialogOpenListener implements View.OnClickListener {

    public final Context context;
    public final AppPreferences prefs;
    public final HexColorDialog.ColorResultCallback callback;

    public ColorDialogOpenListener(Context context, AppPreferences prefs,
                                    HexColorDialog.ColorResultCallback callback) {
        this.context = context;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Opens on the edited color: mode 2 gives mixColor, anything else nomColor, the same rule
        // ValueChangeCallback uses when writing back.
        int selected = ColorDialogHelper.nomColor;
        if (ColorDialogHelper.mixMode == 2) {
            selected = ColorDialogHelper.mixColor;
        }
        HexColorDialog.show(context, prefs, selected, false, callback);
    }
}
