package app.palette;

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
        // Opens on the active slot's color: slot 2 gives the nominal color, anything else the
        // reference color, the same rule ValueChangeCallback uses when writing back.
        int selected = ColorBlendDialog.refColor;
        if (ColorBlendDialog.activeSlot == 2) {
            selected = ColorBlendDialog.nomColor;
        }
        HexColorDialog.show(context, prefs, selected, false, callback);
    }
}
