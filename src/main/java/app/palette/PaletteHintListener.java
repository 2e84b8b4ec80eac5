/*
 * Info button for the palette generation dialog: it opens a hint dialog with a fixed title, a
 * four-paragraph explanation, an OK button and a blue hint icon.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

import app.ui.DialogHelper;
import app.util2.ColorUtils;

import com.torrelix.colorgrab.R;

public final class PaletteHintListener implements View.OnClickListener {

    public final Dialog dialog;

    public PaletteHintListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The palette dialog's own context hosts the hint; the gray argument is recomputed from
        // lightness 20 on every click.
        DialogHelper.showHintDialog(dialog.getContext(), TITLE, DESCRIPTION, "OK", false, ColorUtils.lightnessToGray(20.0F), 15, R.drawable.ic_dlg_hint_blue);
    }

    private static final String TITLE = "Hint";

    /**
     * The "\n\n" pieces put a blank line between paragraphs.
     */
    private static final String DESCRIPTION = "The palettes generation tool helps you to be inspired by colors that are visually matched and may be suitable to your designs." +
            "\n\n" +
            "Select the desired palette scheme and the inspiring color, then the tool will automatically generate the perfect color combinations." +
            "\n\n" +
            "Select the checkboxes of the colors that you want to pick." +
            "\n\n" +
            "Press the fullscreen button in order to view the whole palette elegantly over all the screen.";
}
