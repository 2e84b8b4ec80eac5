/*
 * Applies a color from the color edit dialog to the image pick tool. With modify true, it
 * overwrites the adapter's selected item in pickedColors and refreshes that row. With false, it
 * calls addColor(value, 2, 0, 0, true) instead.
 */
package app.palette;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

public class ImageColorSelectionListener extends ColorEditDialog.ValueListener {

    public final ImageColorPickToolActivity activity;

    public ImageColorSelectionListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int value, boolean modify) {
        if (modify) {
            int selectedIndex = activity.colorAdapter.getSelectedIndex();

            if (selectedIndex != -1) {
                ImageColorPickToolActivity.ColorItem ci = activity.pickedColors.get(selectedIndex);
                ci.color = value;
                activity.pickedColors.set(selectedIndex, ci);
            }
            else {
                // A selected index of -1 means no item is selected, so the edited color is dropped
                // and no row is notified.
                return;
            }

            activity.colorAdapter.notifyItemChanged(activity.colorAdapter.getSelectedIndex());
        }
        else {
            activity.addColor(value, 2, 0, 0, true);
        }
    }
}
