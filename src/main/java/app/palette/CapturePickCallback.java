/*
 * Holds the color list fragment so that CaptureClickListener can reach its adapter and layout
 * manager after a cast.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

public class CapturePickCallback extends InfoDialogHelper.ColorPickListener {

    public final ColorListFragment presenter;

    public CapturePickCallback(ColorListFragment presenter) {
        this.presenter = presenter;
    }
}
