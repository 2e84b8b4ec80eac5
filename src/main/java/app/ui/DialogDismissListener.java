/*
 * Click handler that closes the dialog passed to its constructor whenever the bound view is
 * clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;


    public DialogDismissListener (StoreDialog.DialogInfo info, Dialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
