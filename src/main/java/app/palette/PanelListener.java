package app.palette;

import app.palette.dialogs.ColorDialogHelper;

/**
 * Only holds the panel; no blend callbacks are overridden, so the base class behavior applies.
 */
public class PanelListener extends ColorDialogHelper.ColorBlendBase
{
    public final MainPanel panel;

    public PanelListener(MainPanel panel)
    {
        this.panel = panel;
    }
}
