package app.palette;

import app.grab.palette.ColorListFragment;

import app.palette.dialogs.ColorDialogHelper;

/**
 * Ties a color list fragment to a ColorBlendBase callback and adds no behavior of its own.
 */
public class PanelListener extends ColorDialogHelper.ColorBlendBase
{
    public final ColorListFragment panel;

    public PanelListener(ColorListFragment panel)
    {
        this.panel = panel;
    }
}
