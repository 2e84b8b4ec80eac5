/*
 * Wraps a color list fragment as a PanelObserverContract and adds no methods of its own.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import app.ui.PanelObserverContract;

public class PanelObserver implements PanelObserverContract
{
    public final ColorListFragment panel;

    public PanelObserver(ColorListFragment panel)
    {
        this.panel = panel;
    }
}
