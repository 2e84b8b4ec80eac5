/*
 * Counts app usage in preferences and, when the count reaches the next multiple of interval, shows
 * a rate dialog whose buttons record a dismissal or a rating and can open the store page. counter,
 * called and dismissed mirror the ratemod_ preference keys: each setter writes both the field and
 * the preference, and reload copies the preferences back. Showing the dialog resets counter to 0,
 * and dialogShowing, set by the dialog's show and dismiss listeners, keeps a second dialog from
 * opening. context must be an Activity, since show and the dismiss listener cast it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util2.AnalyticsLogger;
import app.util2.AppPreferences;

import com.torrelix.colorgrab.R;

/**
 * The rate prompt ("SimpleRate"), the twin of RatePrompt: a usage counter kept in the
 * preferences, and a dialog whose Rate button opens the app's page in the given store.
 */
public class RateHelper {

    public Context context;
    public AppPreferences prefs;
    public AnalyticsLogger analytics;
    public int store;
    public String tag;
    /**
     * Counts needed per prompt; with called at 0, the first prompt is due at counter 100.
     */
    public int interval = 100;
    public int dialogLayout;
    public int iconRes;
    /**
     * Label sent with the Rate analytics event.
     */
    public String appName;
    /**
     * True between the dialog's show and dismiss callbacks.
     */
    public boolean dialogShowing = false;

    /**
     * Stored values as last read by reload() and written by this helper.
     */
    public int counter = 0;
    /**
     * Set to 1 by the Rate button, which moves the next due count from one interval to two.
     */
    public int called = 0;
    /**
     * Becomes 1 once the user dismisses or rates; show() then never prompts again, though check
     * with force still can.
     */
    public int dismissed = 0;

    public RateHelper(Context context, AppPreferences prefs, AnalyticsLogger listener, int store, boolean isLegacy) {
        this.context = context;
        this.prefs = prefs;
        this.analytics = listener;
        this.store = store;

        // Seeds missing keys with 0 so reload reads defined values; with null prefs the counts
        // live only in memory and start at 0.
        if (prefs != null) {
            prefs.setIntIfAbsent("ratemod_dismissed", 0);
            prefs.setIntIfAbsent("ratemod_counter", 0);
            prefs.setIntIfAbsent("ratemod_called", 0);
        }
        reload();
    }

    /**
     * Rereads the stored counter, called and dismissed values.
     */
    public final void reload() {
        if (prefs == null) return;
        counter = prefs.getInt("ratemod_counter", 0);
        called = prefs.getInt("ratemod_called", 0);
        dismissed = prefs.getInt("ratemod_dismissed", 0);
    }

    public final void addToCounter(int count) {
        setCounter(counter + count);
    }

    /**
     * Adds count, then shows the dialog when forced, or else when it is due.
     */
    public final boolean check(int count, boolean force) {
        addToCounter(count);
        if (force) return showDialog(false);
        return show();
    }

    /**
     * Shows the dialog when it is due: after every further interval of counts, never once
     * dismissed, and only with a network.
     */
    public final boolean show() {
        if (((Activity) context).isFinishing()) return false;
        // Due when counter >= (called + 1) * interval: with interval 100 and called 1, counter
        // must reach 200.
        if (counter < (called + 1) * interval) return false;
        if (dismissed == 1 || !AppUtils.isNetworkAvailable(context)) return false;
        return showDialog(false);
    }

    public final boolean showDialog(final boolean finishActivity) {
        if (dialogShowing) return false;
        // Only the tag "SimpleRate", in any letter case, may show the dialog.
        if (!tag.equalsIgnoreCase("SimpleRate")) return false;

        // The count restarts at 0 as soon as the dialog is built, so the next automatic prompt
        // needs another full run of counts.
        setCounter(0);
        final Dialog dialog = AppUtils.createDialog(context, dialogLayout, R.style.Base_Dialog_NoTitle, true, false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
                // With finishActivity, the host activity closes along with the dialog, however it
                // is dismissed.
                if (finishActivity) ((Activity) context).finish();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialogShowing = true;
            }
        });

        // Buttons are found by resource name, so a layout without one just leaves that button
        // without a handler.
        int id = context.getResources().getIdentifier("butDismiss", "id", context.getPackageName());
        Button button = id > 0 ? (Button) dialog.findViewById(id) : null;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting dismissed to 1 stops further automatic prompts.
                    setDismissed(1);
                    dialog.dismiss();
                }
            });
        }

        id = context.getResources().getIdentifier("butRemind", "id", context.getPackageName());
        button = id > 0 ? (Button) dialog.findViewById(id) : null;
        if (button != null) button.setOnClickListener(new DismissClickListener(dialog));

        id = context.getResources().getIdentifier("butRate", "id", context.getPackageName());
        button = id > 0 ? (Button) dialog.findViewById(id) : null;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rating sets both flags, logs the event when analytics is present, and opens
                    // the app's page for the given store.
                    dialog.dismiss();
                    setDismissed(1);
                    setCalled(1);
                    if (analytics != null) analytics.logFeature("Rate", "Store", appName);
                    AppUtils.openStore(context, store);
                }
            });
        }

        // A zero or negative iconRes keeps the layout's own image.
        if (iconRes > 0) {
            ImageView iv = (ImageView) dialog.findViewById(R.id.imgApp);
            if (iv != null) iv.setImageResource(iconRes);
        }

        dialog.show();
        return true;
    }

    /**
     * Clamped to 0..10000, as RatePrompt does.
     */
    public final void setCounter(int value) {
        // For example, 10050 becomes 10000 and -3 becomes 0 before the value is stored.
        if (value > 10000) value = 10000;
        if (value < 0) value = 0;
        counter = value;
        if (prefs != null) prefs.setInt("ratemod_counter", value);
    }

    public final void setDismissed(int value) {
        dismissed = value;
        if (prefs != null) prefs.setInt("ratemod_dismissed", value);
    }

    public final void setCalled(int value) {
        called = value;
        if (prefs != null) prefs.setInt("ratemod_called", value);
    }
}
