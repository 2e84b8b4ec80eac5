package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that moves the selected swatch up in the roll.
 */
public class ItemMoveUpClickListener implements View.OnClickListener {

    public final MainPanel host;

    public ItemMoveUpClickListener(MainPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemMoveUp", true);
    }
}
