/*
 * Sends the ItemMoveDown action to the ColorGrabActivity hosting the color list. The cast requires
 * the fragment to be attached to that activity when the button is clicked.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that moves the selected swatch down in the roll.
 */
public class ItemMoveDownClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemMoveDownClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemMoveDown", true);
    }
}
