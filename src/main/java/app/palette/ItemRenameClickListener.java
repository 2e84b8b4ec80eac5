package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * OnClickListener that opens the rename dialog for the selected swatch.
 */
public class ItemRenameClickListener implements View.OnClickListener {

    public final MainPanel host;

    public ItemRenameClickListener(MainPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ColorGrabActivity) host.getActivity()).handleAction("ItemRename", true);
    }
}
