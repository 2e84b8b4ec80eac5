package app.palette;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Same handling as the wheel listener: a tapped swatch inserts after the selection, otherwise the
 * color is added and shown.
 */
public class PanelSwatchListener extends HexColorDialog.ColorResultCallback
{
    public final MainPanel panel;

    public PanelSwatchListener(MainPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onColorSelected(int color, boolean tappedSwatch)
    {
        if (tappedSwatch)
        {
            // With no selected swatch there is no insert point, so nothing changes.
            if (panel.swatches.getSelectedIndex() == -1)
                return;
            ColorGrabActivity.colorStore.insert(panel.swatches.getSelectedIndex() + 1, color);
            ColorGrabActivity.colorStore.save();

            // Reselects the same index so the list reflects the inserted entry.
            panel.swatches.selectIndex(panel.swatches.getSelectedIndex());
            panel.updateSwatchState();
            panel.updateViews();
        } else
        {
            ColorGrabActivity.colorStore.addColor(color, null, null);
            ColorGrabActivity.colorStore.save();

            if (panel.swatches.getSelectedIndex() == -1)
                panel.swatches.insertSwatch(0, false);
            else
                panel.swatches.insertSwatch(panel.swatches.getSelectedIndex() + 1, false);
            // Scrolls to the start when more than one color exists; a lone color only notifies the
            // adapter.
            if (ColorGrabActivity.colorStore.colors.size() > 1)
                panel.swatches.scrollTo(0);
            else
                panel.swatches.adapter.notifyChanged();
            panel.tabs.selectTab(0);
            panel.updateSwatchState();
            panel.updateViews();
        }
    }
}
