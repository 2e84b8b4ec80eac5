package app.palette;

import app.ui.PanelObserverContract;

/**
 * Keeps only the panel reference and declares no methods of its own.
 */
public class PanelObserver implements PanelObserverContract
{
    public final MainPanel panel;

    public PanelObserver(MainPanel panel)
    {
        this.panel = panel;
    }
}
