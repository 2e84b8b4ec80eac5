/*
 * Sends the ItemMoveUp action to the ColorGrabActivity hosting the color list. The cast requires
 * the fragment to be attached to that activity when the button is clicked.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that moves the selected swatch up in the roll.
 */
public class ItemMoveUpClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemMoveUpClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemMoveUp", true);
    }
}
