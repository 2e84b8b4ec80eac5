package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the color wheel for the selected swatch.
 */
public class ItemWheelClickListener implements View.OnClickListener {

    public final MainPanel host;

    public ItemWheelClickListener(MainPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemWheel", true);
    }
}
