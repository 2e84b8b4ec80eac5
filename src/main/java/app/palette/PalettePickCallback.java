/*
 * Holds the color list fragment for a MatchDialogHelper OK callback and adds no behavior of its
 * own.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import app.color.palette.MatchDialogHelper;

public class PalettePickCallback extends MatchDialogHelper.OkCallback {

    public final ColorListFragment presenter;

    public PalettePickCallback(ColorListFragment presenter) {
        this.presenter = presenter;
    }
}
