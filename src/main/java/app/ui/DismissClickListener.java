/*
 * Click handler that dismisses the dialog given to its constructor whenever the bound view is
 * clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final Dialog dialog;


    public DismissClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
