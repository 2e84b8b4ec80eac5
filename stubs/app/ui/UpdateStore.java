package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

/**
 * Stand-in for the app store that UpdateChecker asks for the newest published version of the app
 * (a host these machines do not reach). It answers from a setting, the system property
 * "colorgrab.store.version": unset, the installed version (nothing newer); empty, the store is
 * unreachable (IOException); otherwise that version name.
 */
public final class UpdateStore {
    public static final String VERSION_PROPERTY = "colorgrab.store.version";

    public static String latestVersion(Context context, String packageName, int timeoutMs) throws IOException {
        String version = System.getProperty(VERSION_PROPERTY);
        if (version == null) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IOException(e);
            }
        }
        if (version.isEmpty()) throw new IOException("store not reachable");
        return version;
    }
}
