/*
 * When the permission tip dialog is dismissed, clears permissionTipShown and, if the activity
 * still lacks storage permission, requests WRITE_EXTERNAL_STORAGE.
 */
package app.palette;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

public class StoragePermissionRequester implements DialogInterface.OnDismissListener {

    public final ImageColorPickToolActivity activity;

    public StoragePermissionRequester(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.permissionTipShown = false;

        if ( ! activity.hasStoragePermission() ) {
            // The answer arrives in the activity's onRequestPermissionsResult under request code
            // 31419.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 31419);
        }
    }
}
