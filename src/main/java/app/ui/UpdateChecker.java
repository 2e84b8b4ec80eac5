package app.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.IOException;

import app.util.AppUtils;
import app.util2.AppPreferences;

/**
 * Asks the store (UpdateStore) for the newest version of the app and offers it in a StoreDialog
 * when it is newer than the installed one. BaseFeedbackActivity runs one CheckTask at a time.
 */
public class UpdateChecker {
    public final String appName;
    public final Activity activity;
    public final AppPreferences preferences;
    public AsyncTask task;

    public UpdateChecker(String appName, Activity activity, AppPreferences preferences) {
        this.appName = appName;
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a part
     * that is not a number counts as 0.
     */
    public static boolean isNewer(String latest, String installed) {
        String[] latestParts = latest.split("\\.");
        String[] installedParts = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
            int latestPart = i < latestParts.length ? toInt(latestParts[i]) : 0;
            int installedPart = i < installedParts.length ? toInt(installedParts[i]) : 0;
            if (latestPart != installedPart) return latestPart > installedPart;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public class CheckTask extends AsyncTask<Object, Void, String> {
        public final String appName;
        public final AppPreferences prefs;
        public final int store;
        /** No toasts, only the dialog when there is an update. */
        public final boolean silent;
        /** Says so when the installed version is the newest. */
        public final boolean reportUpToDate;
        /** An automatic check: skipped when the last one was less than intervalDays ago. */
        public final boolean autoCheck;
        public final boolean verbose;
        public final int timeoutMs;
        public final int intervalDays;

        public CheckTask(String appName, AppPreferences prefs, int store, boolean silent, boolean reportUpToDate,
                         boolean autoCheck, boolean verbose, int timeoutMs, int intervalDays) {
            this.appName = appName;
            this.prefs = prefs;
            this.store = store;
            this.silent = silent;
            this.reportUpToDate = reportUpToDate;
            this.autoCheck = autoCheck;
            this.verbose = verbose;
            this.timeoutMs = timeoutMs;
            this.intervalDays = intervalDays;
        }

        @Override
        protected String doInBackground(Object... params) {
            long now = System.currentTimeMillis();
            if (autoCheck && prefs != null
                    && now - prefs.getLong("update_last_check", 0) < intervalDays * DateUtils.DAY_IN_MILLIS) return null;
            if (prefs != null && prefs.editor != null) {
                prefs.editor.putLong("update_last_check", now);
                prefs.editor.commit();
            }
            try {
                return UpdateStore.latestVersion(activity, activity.getPackageName(), timeoutMs);
            } catch (IOException e) {
                if (verbose) Log.d("UpdateChecker", "Store not reached", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String latest) {
            if (activity.isFinishing()) return;
            String installed = null;
            try {
                installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (verbose) Log.d("UpdateChecker", "Installed " + installed + ", store " + latest);

            if (latest == null) {
                if (!silent && !autoCheck) AppUtils.showToast(activity, "Could not check for updates", false, 0, 0);
            } else if (isNewer(latest, installed)) {
                StoreDialog.show(activity, appName + " " + latest + " is available (you have " + installed + ").", store);
            } else if (reportUpToDate && !silent) {
                AppUtils.showToast(activity, "You have the latest version", false, 0, 0);
            }
        }
    }
}
