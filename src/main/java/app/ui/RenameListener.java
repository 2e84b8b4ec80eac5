package app.ui;

import com.torrelix.colorgrab.ColorGrabActivity;

import app.grab.palette.ColorListFragment;
import app.util.AppUtils;
import app.util2.ColorSpec;

/**
 * Gives the selected palette colour the name typed in the rename dialog.
 */
public class RenameListener {

    public final ColorListFragment fragment;

    public RenameListener(ColorListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the custom name of the selected colour, saves the palette and redraws its row. With no
     * selection nothing changes.
     */
    public void onRename(String name) {
        int selected = fragment.adapter.getSelectedPosition();
        if (selected == -1)
            return;
        ColorSpec color = ColorGrabActivity.colorStore.getColor(selected + 1);
        if (color == null)
            return;
        color.setCustomName(name);
        color.modified = AppUtils.getUtcTimeMillis();
        ColorGrabActivity.colorStore.save();
        fragment.adapter.notifyItemChanged(selected);
    }
}
