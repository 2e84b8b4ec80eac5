/*
 * Sends the ItemWheel action to the ColorGrabActivity hosting the color list. The cast requires
 * the fragment to be attached to that activity when the button is clicked.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the color wheel for the selected swatch.
 */
public class ItemWheelClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemWheelClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemWheel", true);
    }
}
