/*
 * Robolectric tests of the main activity's premium purchase, ads and analytics when the billing
 * service cannot be reached and ads cannot load. Each test starts ColorGrabActivity through launch
 * and reads the shared billingHelper and adManager held in its static fields. premiumDialog finds
 * the purchase dialog. The tests cover the unpaid flow, a purchase state marked owned from test
 * code, the launch count that brings the upgrade prompt, and image picking with no interstitial.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Premium purchase, ads and analytics on the stand-ins: no billing service here, ads offline. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    static ColorGrabActivity launch() {
        // setup drives the activity through create, start and resume with the app's main action.
        return Robolectric.buildActivity(ColorGrabActivity.class, new Intent("com.torrelix.colorgrab.COLORGRAB")).setup().get();
    }

    static Dialog premiumDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is closed or has no purchase button, so another
        // dialog is never taken for the premium one.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.butPurchase) != null ? dialog : null;
    }

    /** Buy PRO without the store: unpaid, ads on, the dialog has no price, the purchase reports the service unavailable. */
    @Test
    public void unpaidOnStandInsAndBuyReportsServiceUnavailable() {
        ColorGrabActivity activity = launch();
        InAppBillingHelper billing = ColorGrabActivity.billingHelper;
        assertNotNull(billing);
        // Setup never completes because the helper logs the billing service as unavailable, so the
        // premium SKU stays invalid and ads stay on.
        assertFalse(billing.setupDone);
        assertTrue(ShadowLog.getLogsForTag("IabHelper").stream().anyMatch(l -> l.msg.contains("Billing Unavailable")));
        assertFalse(billing.validateStaticSku("premium"));
        assertTrue(ColorGrabActivity.adManager.enabled);

        activity.handleAction("PurchasePro", false);
        Dialog dialog = premiumDialog();
        assertNotNull(dialog);
        // With no store data the price field stays hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.txtPrice).getVisibility());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // The last analytics event logged has to mention IAP.
        assertTrue(analytics.events.get(analytics.events.size() - 1).contains("IAP"));

        dialog.findViewById(R.id.butPurchase).performClick();
        assertEquals("Oops, purchasing service unavailable. Check your Google Play settings.", ShadowToast.getTextOfLatestToast());
        assertFalse(billing.validateStaticSku("premium"));
    }

    /** Paid, set here by test code only: the thank-you dialog shows, and the next start runs without ads. */
    @Test
    public void paidShowsThankYouAndReleasesAds() {
        ColorGrabActivity activity = launch();
        // Marks the premium SKU as owned directly, with no store involved.
        InAppBillingHelper.insertStaticSku(ColorGrabActivity.billingHelper, "premium", true);

        activity.handleAction("PurchasePro", false);
        Dialog dialog = premiumDialog();
        assertNotNull(dialog);
        // When owned, the price field shows PRO, and the button only closes the dialog.
        assertEquals("PRO", ((TextView) dialog.findViewById(R.id.txtPrice)).getText().toString());
        dialog.findViewById(R.id.butPurchase).performClick();
        assertFalse(dialog.isShowing());

        // A fresh launch must then find ads disabled and no banner view created.
        launch();
        assertFalse(ColorGrabActivity.adManager.enabled);
        assertNull(ColorGrabActivity.adManager.bannerView);
    }

    /** The upgrade prompt of the palette tab (the one-time tip already seen) comes on the 6th counted launch, not before. */
    @Test
    public void upgradePromptOnSixthCountedLaunch() {
        // Written to shared preferences before the first launch, so every launch in the loop
        // starts with the tip already seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.torrelix.colorgrab.app_prefs", 0)
                .edit().putBoolean("flag_tip_premium", true).commit();
        for (int launch = 1; launch <= 6; launch++) {
            // Dialogs shown before this launch are counted, so only a dialog shown during this
            // launch (index >= before) counts as shown.
            int before = ShadowDialog.getShownDialogs().size();
            ColorGrabActivity activity = launch();
            activity.tabManager.tabHost.setCurrentTab(1);
            // Runs the tasks posted by the tab switch so the prompt can appear.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = premiumDialog();
            boolean shown = dialog != null && ShadowDialog.getShownDialogs().indexOf(dialog) >= before;
            // The message names the launch. Only launch 6 may show the prompt, and then without a
            // price.
            assertEquals("launch " + launch, launch == 6, shown);
            if (shown) assertEquals(View.INVISIBLE, dialog.findViewById(R.id.txtPrice).getVisibility());
        }
    }

    /** Offline the interstitial never loads; a picked image still goes on to the image tool. */
    @Test
    public void pickedImageGoesToImageToolWithoutAd() {
        ColorGrabActivity activity = launch();
        // No interstitial has loaded offline.
        assertFalse(ColorGrabActivity.adManager.interstitialAd.isLoaded());
        // Delivers a picked content URI with request code 12; the next activity started must carry
        // the image tool action.
        activity.onActivityResult(12, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torrelix.colorgrab.IMAGECOLORPICKTOOL", started.getAction());
    }
}
