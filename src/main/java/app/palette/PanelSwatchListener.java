package app.palette;

import app.grab.palette.ColorListFragment;

import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Same handling as the wheel listener: the modify flag replaces the selected color, otherwise the
 * color is added and shown.
 */
public class PanelSwatchListener extends HexColorDialog.ColorResultCallback
{
    public final ColorListFragment panel;

    public PanelSwatchListener(ColorListFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public void onColorSelected(int color, boolean modify)
    {
        if (modify)
        {
            // With no selected swatch there is nothing to modify, so nothing changes.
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
            // Scrolls to the start when more than one color exists; a lone color only notifies the
            // adapter.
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
