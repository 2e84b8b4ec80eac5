/*
 * Drives a share-the-app prompt backed by integer counters kept in preferences. The constructor
 * seeds the tellmod counters. addToCounter accumulates usage into a clamped counter. showDialog
 * builds one of two dialog variants by mode, resets the counter and wires whichever buttons the
 * layout contains. Its share buttons call share, which marks tellmod_called, logs the feature and
 * sends the store link to WhatsApp or a general share sheet. dialogShowing, toggled by the
 * dialog's show and dismiss listeners, keeps a second dialog from opening while one is visible.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util2.AnalyticsLogger;
import app.util2.AppPreferences;
import androidx.appcompat.app.AppCompatActivity;

import com.torrelix.colorgrab.R;

public class RatePrompt {

    public Context context;
    public AppPreferences prefs;
    public int threshold = 100;
    /**
     * Must be set before showDialog, which compares it case-insensitively with "SimpleRate" and
     * "SimpleRateWhatsApp"; any other value shows nothing.
     */
    public String mode;
    /**
     * Layout for the SimpleRate variant. In SimpleRateWhatsApp it only decides whether the app
     * image is set.
     */
    public int dialogLayout;
    /**
     * Drawable for imgApp; 0 or below leaves the layout's own image.
     */
    public int imageRes;
    /**
     * Wall-clock milliseconds of the last share call, 0 until one happens.
     */
    public long lastShareTime = 0;
    public boolean dialogShowing = false;
    public boolean sharing = false;
    public String shareTitle;
    public String shareMessage;
    public AnalyticsLogger analytics;

    /**
     * Missing counters are created as 0 and existing values are kept, so counts persist across
     * instances. With a null prefs every counter method returns without effect.
     */
    public RatePrompt(Context context, AppPreferences prefs, AnalyticsLogger listener, boolean isLegacy) {
        this.context = context;
        this.prefs = prefs;
        this.analytics = listener;

        if (prefs != null) {
            prefs.setIntIfAbsent("tellmod_dismissed", 0);
            prefs.setIntIfAbsent("tellmod_counter", 0);
            prefs.setIntIfAbsent("tellmod_called", 0);
        }
    }

    /**
     * Reads the stored counter, adds count and saves through setCounter, which clamps. For
     * example, stored 9995 plus 10 saves 10000.
     */
    public final void addToCounter(int count) {
        if (this.prefs==null) return;
        int counter = prefs.getInt("tellmod_counter", 0);
        counter += count;
        setCounter(counter);
    }

    /**
     * Returns false while this instance's dialog is visible or when mode matches neither variant;
     * otherwise it shows a dialog and returns true. With finishActivity true, context must be an
     * Activity, since dismissal casts it and finishes it.
     */
    public final boolean showDialog(final boolean finishActivity, final int layoutResId) {
        if (this.dialogShowing) return false;

        if (mode.equalsIgnoreCase("SimpleRate")) {

            // The counter resets as soon as the prompt is shown, whatever the user picks later.
            setCounter(0);
            final Dialog dialog = AppUtils.createDialog(context, dialogLayout, R.style.Base_Dialog_NoTitle, true, false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                    if (finishActivity) ((Activity) context).finish();
                }
            });
            // dialogShowing turns true only once the window is actually shown, not when the dialog
            // is created.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialogShowing = true;
                }
            });

            int id;
            // Buttons are looked up by name at run time, so a layout may leave any of them out;
            // getIdentifier returns 0 for a name that does not exist.
            id = context.getResources().getIdentifier("butDismiss", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismiss stores tellmod_dismissed as 1 before closing.
                            setDismissedCount(1);
                            dialog.dismiss();
                        }
                    });
                }
            }

            id = context.getResources().getIdentifier("butRemind", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Remind only closes, leaving tellmod_dismissed as it was.
                            dialog.dismiss();
                        }
                    });
                }
            }

            id = context.getResources().getIdentifier("butRate", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                // Rate closes the dialog, marks it dismissed and opens a share chooser. The text
                // is shareMessage, two newlines and this package's store page URL, and context
                // must be an AppCompatActivity here.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        setDismissedCount(1);
                        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        String message = shareMessage + "\n\n" + store;
                        AppUtils.shareText((AppCompatActivity) context, "Please help us. Share the app.", shareTitle, message);
                    }
                });
            }

            if (imageRes > 0) {
                ImageView iv = (ImageView) dialog.findViewById(R.id.imgApp);
                iv.setImageResource(imageRes);
            }

            dialog.show();
            return true;
        }

        if (mode.equalsIgnoreCase("SimpleRateWhatsApp")) {
            setCounter(0);
            // This variant inflates the caller's layoutResId instead of dialogLayout.
            final Dialog dialog = AppUtils.createDialog(context, layoutResId, R.style.Base_Dialog_NoTitle, true, false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                    if (finishActivity) ((Activity) context).finish();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialogShowing = true;
                }
            });

            int id;

            id = context.getResources().getIdentifier("butDismiss", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setDismissedCount(1);
                            dialog.dismiss();
                        }
                    });
                }
            }

            id = context.getResources().getIdentifier("butRemind", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            id = context.getResources().getIdentifier("butWhatsapp", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                // Without WhatsApp installed, this button is hidden and the other-way button below
                // is relabelled "Share".
                if (!AppUtils.isWhatsAppInstalled(context)) {
                    button.setVisibility(View.GONE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replacing the dismiss listener first means choosing to share only clears
                        // dialogShowing and never finishes the activity, even with finishActivity
                        // true.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                dialogShowing = false;
                            }
                        });
                        dialog.dismiss();
                        // silent is false, so tellmod_dismissed stays unchanged.
                        share(false, true);
                    }
                });
            }

            id = context.getResources().getIdentifier("butOther", "id", context.getPackageName());
            if (id > 0) {
                Button button = (Button) dialog.findViewById(id);
                if (!AppUtils.isWhatsAppInstalled(context)) {
                    button.setText("Share");
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                dialogShowing = false;
                            }
                        });
                        dialog.dismiss();
                        share(false, false);
                    }
                });
            }

            // The app image is set only when layoutResId equals dialogLayout.
            if (imageRes > 0 && layoutResId == dialogLayout) {
                ImageView iv = (ImageView) dialog.findViewById(R.id.imgApp);
                iv.setImageResource(imageRes);
            }

            dialog.show();
            return true;
        }

        return false;
    }

    /**
     * Clamps the value into 0..10000 before saving, so 12000 is stored as 10000 and -5 as 0.
     * Nothing is written if prefs.editor is null.
     */
    public final void setCounter(int value) {
        if (this.prefs==null) return;
        if (value > 10000) value = 10000;
        if (value < 0) value = 0;
        if (prefs.editor != null) {
            prefs.editor.putInt("tellmod_counter", value);
            prefs.editor.commit();
        }
    }

    /**
     * Overwrites tellmod_dismissed; every caller here passes 1.
     */
    public final void setDismissedCount(int value) {
        if (this.prefs==null) return;
        if (prefs.editor != null) {
            prefs.editor.putInt("tellmod_dismissed", value);
            prefs.editor.commit();
        }
    }

    public boolean share(boolean silent, boolean whatsapp) {
        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String message = this.shareMessage + "\n\n" + store;
        // tellmod_called becomes 1 on every share, whatever the channel or silent.
        if (this.prefs != null && this.prefs.editor != null) {
            this.prefs.editor.putInt("tellmod_called", 1);
            this.prefs.editor.commit();
        }

        // Both branches optionally mark the prompt dismissed when silent, log an event and set a
        // per-channel flag only if absent. They then send the message and stamp lastShareTime. The
        // general share casts context to Activity, while the WhatsApp path takes any Context.
        if (!whatsapp) {
            if (silent) setDismissedCount(1);
            if (this.analytics!=null) this.analytics.logFeature("Share", "Tell", "ShareOtherWay");
            if (this.prefs != null) this.prefs.setIntIfAbsent("tellmod_otherway", 1);
            AppUtils.shareText((Activity) context, "Please help us. Share the app.", null, message);
            this.lastShareTime = System.currentTimeMillis();
        }
        else {
            if (silent) setDismissedCount(1);
            if (this.analytics!=null) this.analytics.logFeature("Share", "Tell", "ShareWhatsApp");
            if (this.prefs != null) this.prefs.setIntIfAbsent("tellmod_whatsapp", 1);
            AppUtils.shareToWhatsApp(context, message);
            this.lastShareTime = System.currentTimeMillis();
        }
        return true;
    }
}
