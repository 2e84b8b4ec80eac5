/*
 * On a click, replaces MatchDialogHelper's shared current color with a random one and redraws the
 * given dialog.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.view.View;

public final class ApplyColorClickListener implements android.view.View.OnClickListener
{
    public final Dialog dialog;

    public ApplyColorClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        MatchDialogHelper.currentColor = MatchDialogHelper.randomColor();
        // With randomStart set, the random color also becomes the start color that a reset
        // restores.
        if (MatchDialogHelper.randomStart)
            MatchDialogHelper.startColor = MatchDialogHelper.currentColor;
        MatchDialogHelper.updateUi(dialog);
    }
}
