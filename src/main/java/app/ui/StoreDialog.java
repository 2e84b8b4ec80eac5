/*
 * Builds and shows the update dialog with the given message and returns it; its two buttons get
 * listeners that share one DialogInfo.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrelix.colorgrab.R;

/**
 * The update dialog: Update opens the app's page in the store (DialogActionListener), Later
 * closes it (DialogDismissListener).
 */
public class StoreDialog {

    /**
     * Holds the context and store value that the button listeners read.
     */
    public static class DialogInfo {
        public final Context context;
        public final int appId;

        public DialogInfo(Context context, int appId) {
            this.context = context;
            this.appId = appId;
        }
    }

    public static Dialog show(Context context, String message, int store) {
        // The store value is kept in the appId field.
        DialogInfo info = new DialogInfo(context, store);
        Dialog dialog = AppUtils.createDialog(context, R.layout.dialog_app_update, R.style.Base_Dialog_NoTitle, true, false);
        ((TextView) dialog.findViewById(R.id.txtUpdateMessage)).setText(message);
        dialog.findViewById(R.id.butUpdate).setOnClickListener(new DialogActionListener(info, dialog));
        dialog.findViewById(R.id.butLater).setOnClickListener(new DialogDismissListener(info, dialog));
        dialog.show();
        return dialog;
    }
}
