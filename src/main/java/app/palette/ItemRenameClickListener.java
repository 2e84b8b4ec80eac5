/*
 * Sends the ItemRename action to the ColorGrabActivity hosting the color list. The cast requires
 * the fragment to be attached to that activity when the button is clicked.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the rename dialog for the selected swatch.
 */
public class ItemRenameClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemRenameClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemRename", true);
    }
}
