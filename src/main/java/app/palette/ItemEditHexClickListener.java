package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the hex input dialog for the selected swatch.
 */
public class ItemEditHexClickListener implements View.OnClickListener {

    public final MainPanel host;

    public ItemEditHexClickListener(MainPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemEditHex", true);
    }
}
