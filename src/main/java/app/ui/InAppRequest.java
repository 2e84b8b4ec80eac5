/*
 * Shows a rating or purchase request dialog and keeps two persisted integers in AppPreferences: a
 * dismissed flag and a counter clamped to 0..10000. A caller sets requestType, then calls show,
 * which refuses when the activity is finishing and then defers to showDialog. Only the type
 * "SimpleRate" (any case) produces a dialog. Its listeners share this object's showing and
 * finishOnDismiss fields with the caller.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.AppUtils;
import app.util2.AppPreferences;
import com.torrelix.colorgrab.R;

public class InAppRequest {

    public Context context;
    public AppPreferences prefs;
    public boolean finishOnDismiss = false;  // Finish the activity when the dialog is dismissed
    public String requestType;  // Determines which request view to display
    public int limit = 100;
    public boolean showing = false;  // Flag indicating if an in-app request is showing

    /**
     * Seeds both preference keys with 0 only when they are absent, so stored values survive a new
     * instance.
     */
    public InAppRequest(Context context, AppPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        if (prefs != null) {
            prefs.setIntIfAbsent("iaprequest_dismissed", 0);
            prefs.setIntIfAbsent("iaprequest_counter", 0);
        }
    }

    /**
     * Returns false when a dialog is already flagged as showing or requestType is not
     * "SimpleRate". Otherwise it resets the counter, builds and wires the dialog, and returns
     * true. requestType must be non-null here because equalsIgnoreCase is called on it.
     */
    public final boolean showDialog(int layoutResId, boolean finishOnDismiss, final Runnable action, String priceText) {
        if(showing == true) {
            return false;
        }
        this.finishOnDismiss = finishOnDismiss;
        if(requestType.equalsIgnoreCase("SimpleRate")) {
            setCounter(0);  // Reset counter for this type
            final Dialog dialog = AppUtils.createDialog(context, layoutResId, R.style.Base_Dialog_NoTitle, true, true);

            // Dialog-wide listener for detecting dialog dismissals
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal clears the flag, including the one caused by the purchase
                    // button.
                    showing = false;
                    saveDismissed(InAppRequest.this, 1);  // Mark request as dismissed
                    // Reads the field rather than the parameter, so a button press that cleared it
                    // keeps the activity open. The cast requires context to be an Activity.
                    if(InAppRequest.this.finishOnDismiss) {
                        ((Activity) context).finish();
                    }
                }

            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    showing = true;  // Flag as currently showing
                }
            });

            // Button listener for buttons within the dialog
            int butId = context.getResources().getIdentifier("butPurchase", "id", context.getPackageName());
            // getIdentifier returns 0 when the package has no id with that name, so layouts
            // without the button or the price view skip that wiring.
            if(butId > 0) {
                Button but = (Button)dialog.findViewById(butId);
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDismissed(InAppRequest.this, 1);  // Mark request as dismissed
                        // Cleared before dismiss() so the dismiss listener sees false and does not
                        // finish the activity.
                        InAppRequest.this.finishOnDismiss = false;  // Do not finish the activity after a button press
                        dialog.dismiss();
                        if (action != null) {
                            action.run();
                        }
                    }
                });
            }

            int textId = context.getResources().getIdentifier("txtPrice", "id", context.getPackageName());
            if(textId > 0) {
                TextView text = (TextView) dialog.findViewById(textId);
                // INVISIBLE rather than GONE keeps the layout space of the price text.
                if(priceText == null) {
                    // Hide price when none is given
                    text.setVisibility(View.INVISIBLE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    text.setText(priceText);
                }
            }

            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Stores value under the dismissed key and commits at once. It does nothing when prefs or its
     * editor is null.
     */
    public static void saveDismissed(InAppRequest req, int value) {
        if(req.prefs != null && req.prefs.editor != null) {
            req.prefs.editor.putInt("iaprequest_dismissed", value);
            req.prefs.editor.commit();
        }
    }

    /**
     * A finishing activity gets no dialog and false. Otherwise the result of showDialog is
     * returned.
     */
    public boolean show(int layoutResId, boolean finishOnDismiss, Runnable action, String priceText) {

        boolean showed = false;
        if(((Activity) context).isFinishing()) {
            showed = false;
        } else {
            showed = showDialog(layoutResId, finishOnDismiss, action, priceText);
        }
        return showed;
    }

    // Counter functions

    public final int getCounter() {
        if(prefs == null) {
            return 0;
        }
        return prefs.getInt("iaprequest_counter", 0);
    }

    public final void addToCounter(int amount) {
        if(prefs == null) {
            return;
        }
        int count = getCounter();
        // Goes through setCounter so the sum is clamped. For example, 9998 + 5 stores 10000.
        setCounter(count + amount);
    }

    /**
     * Clamps before storing: 10500 becomes 10000 and -3 becomes 0. Nothing is written when prefs
     * or its editor is null.
     */
    public final void setCounter(int amount) {
        if(prefs == null) {
            return;
        } else if(amount > 10000) {
            amount = 10000;
        } else if(amount < 0) {
            amount = 0;
        }
        if(prefs.editor != null) {
            prefs.editor.putInt("iaprequest_counter", amount);
            prefs.editor.commit();
        }
    }
}
