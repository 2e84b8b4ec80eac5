package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the hex input dialog for the selected swatch.
 */
public class ItemEditHexClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemEditHexClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemEditHex", true);
    }
}
