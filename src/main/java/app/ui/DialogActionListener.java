/*
 * Click handler for a store dialog's action button: it closes the dialog first, then opens the
 * store page for the app id carried in the dialog info.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppUtils;

public class DialogActionListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final StoreDialog.DialogInfo info;


    public DialogActionListener (StoreDialog.DialogInfo info, Dialog dialog)
    {
        this.info = info;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        AppUtils.openStore(this.info.context, this.info.appId);
    }
}
