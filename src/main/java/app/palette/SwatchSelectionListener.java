package app.palette;

import app.grab.palette.ColorListFragment;

import app.ui.wheel.ColorPickerDialog;
import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Adds a picked color to the palette: the modify flag replaces the selected color in place,
 * otherwise the color is added and the swatch list shows it.
 */
public class SwatchSelectionListener implements ColorPickerDialog.OnColorSelectedListener
{
    public final ColorListFragment panel;

    public SwatchSelectionListener(ColorListFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public void onColorSelected(int color, boolean modify)
    {
        if (modify)
        {
            // Modifying needs a selection; with none, the picked color is dropped.
            if (panel.adapter.getSelectedPosition() == -1)
                return;
            ColorGrabActivity.colorStore.setColor(panel.adapter.getSelectedPosition() + 1, color);
            ColorGrabActivity.colorStore.save();

            // Redraws the selected row so the list shows the new value.
            panel.adapter.notifyItemChanged(panel.adapter.getSelectedPosition());
            panel.updateEmptyState();
            panel.updateToolbarButtons();
        } else
        {
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
            ColorGrabActivity.colorStore.save();

            if (panel.adapter.getSelectedPosition() == -1)
                panel.adapter.selectPosition(0, false);
            else
                panel.adapter.selectPosition(panel.adapter.getSelectedPosition() + 1, false);
            // Scrolls to the start when more than one color exists; with just one, the adapter is
            // only notified.
            if (ColorGrabActivity.colorStore.colors.size() > 1)
                panel.adapter.notifyItemInserted(0);
            else
                panel.adapter.notifyDataSetChanged();
            panel.layoutManager.scrollToPosition(0);
            panel.updateEmptyState();
            panel.updateToolbarButtons();
        }
    }
}
