/*
 * Sets MatchDialogHelper's current color back to the start color and redraws the dialog. The
 * random and hex listeners set that start color when randomStart is on.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.view.View;

public final class ResetColorClickListener2 implements View.OnClickListener
{
    public final Dialog dialog;

    public ResetColorClickListener2(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        MatchDialogHelper.currentColor = MatchDialogHelper.startColor;
        MatchDialogHelper.updateUi(dialog);
    }
}
