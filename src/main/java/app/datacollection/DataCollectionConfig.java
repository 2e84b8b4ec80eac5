/*
 * Decides whether data collection starts enabled for one app id and caches the answer in
 * dataCollectionEnabled when the object is built. A flag stored in a per-app-id preferences file
 * wins. Without one, the manifest meta-data flag of the same key is used, and the default is true.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import c.c.d.l.c_2;

public class DataCollectionConfig {

    public final Context context;
    public final c_2 registry;
    public final SharedPreferences preferences;

    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String appId, c_2 registry) {
        // From API 24 on, the preferences are kept in device protected storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The parameter is replaced before it is stored, so the field, the preferences file
            // and the package lookup in fetchCollectionState all use the device protected context.
            context = context.createDeviceProtectedStorageContext();
        }
        this.context = context;
        // The file name ends with appId, so each app id reads its own private preferences file.
        this.preferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + appId, Context.MODE_PRIVATE);
        this.registry = registry;
        // This is read once here; later changes to the preference or the manifest are not picked
        // up by this class.
        this.dataCollectionEnabled = fetchCollectionState();
    }

    private boolean fetchCollectionState() {
        boolean enabled = true;
        // The contains check tells an unset key apart from a stored false; a stored value skips
        // the manifest lookup entirely.
        if (preferences.contains("firebase_data_collection_default_enabled")) {
            enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // If the package is not found, the exception is swallowed and enabled keeps its
            // default of true.
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (info != null) {
                        Bundle metaData = info.metaData;
                        if (metaData != null) {
                            // Example: no stored flag and no meta-data key gives true, while
                            // meta-data set to false gives false.
                            if (metaData.containsKey("firebase_data_collection_default_enabled")) {
                                enabled = info.metaData.getBoolean("firebase_data_collection_default_enabled");
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {  }
        }
        return enabled;
    }
}
