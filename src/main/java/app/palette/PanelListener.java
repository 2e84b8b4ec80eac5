package app.palette;

/**
 * Only holds the panel; no blend callbacks are overridden, so the base class behavior applies.
 */
public class PanelListener extends ColorBlendDialog.ColorBlendBase
{
    public final MainPanel panel;

    public PanelListener(MainPanel panel)
    {
        this.panel = panel;
    }
}
