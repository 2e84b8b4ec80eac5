package app.palette;

import app.ui.wheel.ColorPickerDialog;
import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Adds a picked color to the palette: a tapped swatch inserts right after the selected one,
 * otherwise the color is added and the swatch list shows it.
 */
public class SwatchSelectionListener implements ColorPickerDialog.OnColorSelectedListener
{
    public final MainPanel panel;

    public SwatchSelectionListener(MainPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onColorSelected(int color, boolean tappedSwatch)
    {
        if (tappedSwatch)
        {
            // A swatch insert needs a selection; with none, the picked color is dropped.
            if (panel.swatches.getSelectedIndex() == -1)
                return;
            ColorGrabActivity.colorStore.insert(panel.swatches.getSelectedIndex() + 1, color);
            ColorGrabActivity.colorStore.save();

            // Reselects the same index so the list reflects the new entry after it.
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
            // Scrolls to the start when more than one color exists; with just one, the adapter is
            // only notified.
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
