/*
 * Sets the activity's permissionTipShown flag when the dialog appears; StoragePermissionRequester
 * clears the same flag when a dialog is dismissed.
 */
package app.palette;

import android.content.DialogInterface;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

public class DialogShownListener implements DialogInterface.OnShowListener {

    public final ImageColorPickToolActivity activity;

    public DialogShownListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.permissionTipShown = true;
    }
}
