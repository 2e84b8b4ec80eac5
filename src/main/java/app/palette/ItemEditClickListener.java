/*
 * Sends the ItemEditing action to the ColorGrabActivity hosting the color list, the same action
 * the item bar's edit button sends. The cast requires the fragment to be attached to that
 * activity.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that starts the editing tool for the selected swatch.
 */
public class ItemEditClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemEditClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemEditing", true);
    }
}
