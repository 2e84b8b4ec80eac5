/*
 * Main activity of a color-grabbing app built on BaseFeedbackActivity. createConfig supplies app
 * strings, dialog layouts and two tabs, camera and palette. onCreate seeds preference defaults and
 * resets the stored camera states. It then builds the static palette store, rating helper, billing
 * helper and AdManager in that order, because the ad manager receives the premium result. Those
 * static fields are shared with the lifecycle callbacks: onResume uses adManager and rateHelper2,
 * and onActivityResult chains an image pick (request 12) into a picker activity (request 13) and
 * reloads colorStore from the picker's results. onDestroy tears the billing helper down field by
 * field.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.palette.CameraFragment;
import app.palette.PaletteStore;
import app.billing.BaseIabHelper;
import app.billing.InAppBillingHelper;
import app.util.AppUtils;
import app.util2.AdEventListener;
import app.util2.AdInitListener;
import app.util2.AdManager;
import app.util2.ColorUtils;
import app.grab.palette.ColorListFragment;
import app.ui.BaseFeedbackActivity;
import app.ui.FeedbackConfig;
import app.ui.InAppRequest;
import app.ui.TabInfo;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.torrelix.iab.IabException;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorGrabActivity extends BaseFeedbackActivity {
    /**
     * Static, so each onCreate replaces the instance and later callbacks read the newest one.
     * onResume and the request 13 branch dereference it directly, so they depend on onCreate
     * having assigned it first.
     */
    public static AdManager adManager = null;
    /**
     * Shared palette store; the request 13 branch clears and reloads it whenever the picker
     * reports at least one color.
     */
    public static PaletteStore colorStore = null;
    /**
     * Holds the last refreshPremiumState result: true only when a billing helper exists and
     * validates the "premium" SKU.
     */
    public boolean isPremium = false;
    /**
     * Assigned in onCreate and set to null in onDestroy after disposal. While it is null,
     * refreshPremiumState reports the user as not premium.
     */
    public static InAppBillingHelper billingHelper = null;
    public InAppBillingHelper.Settings2 billingConfig;
    /**
     * Count from the last pick that returned at least one color; results of zero or below leave it
     * unchanged.
     */
    public static int lastPickCount = 0;
    /**
     * Rating prompt helper; onResume adds 1 to its counter on every resume, against the limit of 6
     * set in onCreate.
     */
    public static InAppRequest rateHelper2;
    /**
     * Re-evaluates premium state after a purchase is reported; the boolean result is discarded, so
     * only isPremium changes here.
     */
    public InAppBillingHelper.ResultCallback purchaseListener =
            new InAppBillingHelper.ResultCallback()
            {
                @Override
                public void onSKUPurchased(String sku, String msg)
                {
                    refreshPremiumState();
                }
            };

    /**
     * Every callback is empty, so ad events are passed in but trigger no action in this activity.
     */
    public AdManager.AdColorCallback adEventListener = new AdManager.AdColorCallback()
    {
        @Override
        public void tick()
        {
        }
        @Override
        public void opened()
        {
        }
        @Override
        public void loaded(boolean isInterstitial)
        {
        }
        @Override
        public void error(boolean isInterstitial)
        {
        }
        @Override
        public void closed(boolean isInterstitial)
        {
        }
        @Override
        public void adapterError(boolean isInterstitial, int networkId)
        {
        }
        @Override
        public void offerCompletionClaim()
        {
        }
    };

    /**
     * Action of the implicit intent started with request code 13 once an image has been chosen.
     */
    private static final String INTENT_UCOL_IMAGECOLORPICKINGTOOL = "com.torrelix.colorgrab.IMAGECOLORPICKTOOL";
    /**
     * Request 31412 moves this from 1 to 2 when the permission is granted, leaving any other value
     * as is, and resets it to 0 when denied.
     */
    public int cameraPermissionState = 0;

    /**
     * Configuration for the app: strings, ratings, and behaviors.
     */
    @Override
    public FeedbackConfig createConfig()
    {
        FeedbackConfig config = new FeedbackConfig();
        config.appName = "Color Grab";
        config.companyName = "Example Apps Co.";
        config.actionBarIcon = R.drawable.ic_home;
        config.copyrightYears = "8-February-2021";
        config.layoutResId = R.layout.a_framework;
        config.websiteLink = "www.exampleapps.example";
        config.keepScreenOn = true;
        config.toolbarColor = 6;
        config.statusBarColor = R.drawable.ic_colorgrab_notification_v11;
        config.rateEnabled = true;
        config.rateInterval = 29;
        config.rateDialogLayout = R.layout.dialog_app_feedback_v5;
        config.rateDialogIcon = R.drawable.ic_star_fans;
        config.tellFriendsEnabled = true;
        config.tellFriendsInterval = 31;
        config.tellFriendsDialogLayout = R.layout.dialog_app_tellfriends_v4;
        config.tellFriendsMessage = "Check out this awesome color grabbing app:";
        config.tellFriendsOnExit = true;
        config.tellFriendsDialogIcon = R.drawable.ic_message_white_48dp;
        config.confirmExit = true;
        config.volumeKeysEnabled = true;
        config.aboutLayout = R.layout.dialog_app_about_v2;
        config.noticeRes = R.layout.d_notice;
        config.aboutIcon = R.drawable.img_about_icon;
        config.settingsActivity = SettingsActivity.class;
        /* Set tabs */
        config.tabContentId = R.id.realtabcontent;
        config.tabIndicatorLayout = R.layout.tab_icon_only;
        // Camera is added before Palette, and both tabs use the same tab_selected drawable.
        config.tabs = new ArrayList<>();

        /* Camera fragment */
        config.tabs.add(new TabInfo("Camera", "Real-time camera tab", R.drawable.tab_icon_camera, CameraFragment.class, -1, R.drawable.tab_selected));

        /* Palette */
        config.tabs.add(new TabInfo("Palette", "Color samples tab", R.drawable.tab_icon_palette, ColorListFragment.class, -1, R.drawable.tab_selected));

        return config;
    }

    /**
     * Updates premium status based on billing helper state.
     * @return true if premium has not been bought, false otherwise
     */
    public final boolean refreshPremiumState()
    {
        // Short-circuiting avoids querying a null helper. The method returns the inverse, so it
        // yields true when premium is not validated, and that is the value onCreate passes to
        // AdManager.
        boolean ret = (billingHelper != null && billingHelper.validateStaticSku("premium"));
        isPremium = ret;
        return !ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* Pass-through third-party activity results */
        if (requestCode == 31) {
            // Request 31 is forwarded unchanged to handleActivityResult; any exception thrown
            // there is caught and ignored.
            BaseIabHelper billingHelper = ColorGrabActivity.billingHelper;
            try {
                billingHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }

        /* Image color picking tool */
        if (requestCode == 12 && (resultCode == Activity.RESULT_OK)) {
            // Only RESULT_OK with a data Intent carrying a non-null URI goes on; anything else
            // returns without starting the picker.
            if (data == null) return;
            Uri selectedImage = data.getData();
            if (selectedImage == null) return;
            // The interstitial exists only if onCreate created it under this same condition. A
            // loaded one is shown before the picker starts; otherwise a reload is requested.
            if (adManager.enabled && adManager.interstitialUnitId != null) {
                if (adManager.interstitialAd.isLoaded()) {
                    adManager.interstitialAd.show();
                }
                else {
                    adManager.reloadInterstitialIfStale();
                }
            }
            // Hands the chosen image URI to the picker under the extra "uri_image"; the picker's
            // result comes back here as request 13.
            Intent intent = new Intent(INTENT_UCOL_IMAGECOLORPICKINGTOOL).putExtra("uri_image", selectedImage);
            startActivityForResult(intent, 13);
        }

        // if 13 = imagecolorpicktool
        if (requestCode == 13) {
            // Runs for every request 13 result, cancellations included, before the result code is
            // examined.
            ColorGrabActivity.adManager.reloadInterstitialIfStale();
            String pickedMessage;
            // Only error code 1 shows a message, and other codes are silent.
            if (resultCode == Activity.RESULT_CANCELED) {
                // 0 means, failed
                if (data == null) {
                    AppUtils.showToast(ColorGrabActivity.this, "Internal error", false, 0, 0);
                }
                else {
                    // A missing "code" extra reads as 0 and stays silent; only code 1 shows a
                    // toast.
                    int errorCode = data.getIntExtra("code", 0);
                    if (errorCode == 1) AppUtils.showToast(ColorGrabActivity.this, "Error loading image", false, 0, 0);
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                // -1 means, is computed successfully
                if (data == null) {
                    AppUtils.showToast(ColorGrabActivity.this, "Internal error", false, 0, 0);
                }
                else {
                    // A missing "number" extra reads as 0. Example: 3 shows "→ 3 colors picked →",
                    // 1 takes the singular branch, and 0 shows "No color was picked"; a negative
                    // value would take the plural branch.
                    int number = data.getIntExtra("number", 0);
                    if (number == 0) AppUtils.showToast(ColorGrabActivity.this, "No color was picked", false, 0, 0);
                    else if (number == 1){
                        LayoutInflater toastInflater = getLayoutInflater();
                        // The custom toast layout gets its label text here, and the same text is
                        // also passed to showToastAt together with the layout.
                        View toastLayout = toastInflater.inflate(R.layout.z_toast_capture_from_activity, (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView textLabel = (TextView) toastLayout.findViewById(R.id.capture_toast_text);
                        textLabel.setText("→ 1 color picked →");
                        AppUtils.showToastAt(ColorGrabActivity.this, "→ 1 color picked →", false, 0, 0.2f, toastLayout);
                    }
                    else {
                        LayoutInflater toastInflater = getLayoutInflater();
                        View toastLayout = toastInflater.inflate(R.layout.z_toast_capture_from_activity, (ViewGroup) findViewById(R.id.toast_layout_root));
                        pickedMessage = "→ " + number + " colors picked →";
                        TextView textLabel = (TextView) toastLayout.findViewById(R.id.capture_toast_text);
                        textLabel.setText(pickedMessage);
                        AppUtils.showToastAt(ColorGrabActivity.this, pickedMessage, false, 0, 0.2f, toastLayout);
                    }
                    /* refresh color store */
                    if (number > 0)
                    {
                        // The store is cleared and reloaded only when at least one color was
                        // picked, and lastPickCount records that count.
                        colorStore.clear();
                        colorStore.load();
                        lastPickCount = number;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The FAB menu may be absent from the layout. An open menu consumes the back press by
        // closing with animation, so the activity stays.
        FloatingActionMenu floatingActionMenu = (FloatingActionMenu) findViewById(R.id.fab);
        boolean actionTaken = false; //will be true if the menu was open
        if ((floatingActionMenu != null) && (floatingActionMenu.isOpened() == true))
        {
            //because the FAB menu is open, close it instead of going back
            actionTaken = true;
            floatingActionMenu.close(true);
        }
        //if no other action is taken by the BackButton being pressed, do the defaultAction
        if (!actionTaken) {
            super.onBackPressed();
        }
    }

    /**
     * Startup tasks: default preferences, the color store, app rating, billing and ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The title is blanked after the base class has finished its onCreate.
        super.onCreate(savedInstanceState);
        this.setTitle("");

        /* Set default values */
        stats.setIntIfAbsent("camera_switch_index", 0);
        // Each IfAbsent call writes only when the key is missing, so stored user choices persist;
        // the camera_* integers among them are forced back to 0 further down anyway.
        stats.setIntIfAbsent("camera_flash_state_1", 0);
        stats.setIntIfAbsent("camera_flash_state_2", 0);
        stats.setIntIfAbsent("camera_flash_state_3", 0);
        stats.setIntIfAbsent("camera_flash_state_4", 0);
        stats.setIntIfAbsent("camera_wb_state_1", 0);
        stats.setIntIfAbsent("camera_wb_state_2", 0);
        stats.setIntIfAbsent("camera_wb_state_3", 0);
        stats.setIntIfAbsent("camera_wb_state_4", 0);
        stats.setIntIfAbsent("camera_exposure_state_1", 0);
        stats.setIntIfAbsent("camera_exposure_state_2", 0);
        stats.setIntIfAbsent("camera_exposure_state_3", 0);
        stats.setIntIfAbsent("camera_exposure_state_4", 0);
        stats.setIntIfAbsent("camera_zoom_state_1", 0);
        stats.setIntIfAbsent("camera_zoom_state_2", 0);
        stats.setIntIfAbsent("camera_zoom_state_3", 0);
        stats.setIntIfAbsent("camera_zoom_state_4", 0);
        // camera_viewfindersize defaults to 2 and, unlike the per-camera states, is not reset
        // below.
        stats.setIntIfAbsent("camera_viewfindersize", 2);
        stats.setIntIfAbsent("dialog_colormatch_method", 0);
        stats.setIntIfAbsent("dialog_edit_format", 0);
        stats.setBooleanIfAbsent("message_is_capture_made", false);
        // These preferences store numbers as text; for example pref_colref defaults to "30", which
        // parseColorSpaceId reads when the palette store is built.
        stats.setDefaultStringIfAbsent("pref_dashleftcell", Integer.toString(1));
        stats.setDefaultStringIfAbsent("pref_dashrightcell", Integer.toString(2));
        stats.setDefaultStringIfAbsent("pref_wp_position", Integer.toString(1));
        stats.setDefaultStringIfAbsent("pref_listcell", Integer.toString(2));
        stats.setDefaultStringIfAbsent("pref_colref", Integer.toString(30));
        stats.setDefaultStringIfAbsent("pref_noisecancel", Integer.toString(1));
        stats.setDefaultStringIfAbsent("pref_lockindicator", Integer.toString(1));
        stats.setDefaultStringIfAbsent("pref_lockindicatorvolume", Integer.toString(1));
        stats.setDefaultStringIfAbsent("pref_interpretation_lang", "English");

        /* Make sure the brightness preference exists */
        if (!stats.hasKey("pref_brightness"))
        {
            // pref_brightness is written straight into the default SharedPreferences of
            // stats.context with commit, which returns only after the write, so the key exists by
            // the time onResume runs.
            SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(stats.context);
            if (prefs != null)
            {
                SharedPreferences.Editor edit = prefs.edit();
                if (edit != null)
                {
                    edit.putBoolean("pref_brightness", false);
                    edit.commit();
                }
            }
        }


        /* Reset the stored camera states */
        if (stats.editor != null) {
            // On every creation, the switch index and the four flash, white-balance, exposure and
            // zoom states are set to 0, each with its own commit, so these values do not carry
            // over. Each block is skipped if stats.editor is null.
            stats.editor.putInt("camera_switch_index", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_flash_state_1", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_flash_state_2", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_flash_state_3", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_flash_state_4", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_wb_state_1", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_wb_state_2", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_wb_state_3", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_wb_state_4", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_exposure_state_1", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_exposure_state_2", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_exposure_state_3", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_exposure_state_4", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_zoom_state_1", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_zoom_state_2", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_zoom_state_3", 0);
            stats.editor.commit();
        }
        if (stats.editor != null) {
            stats.editor.putInt("camera_zoom_state_4", 0);
            stats.editor.commit();
        }

        /* Load pallete */
        colorStore = new PaletteStore(this, null, "colors.bin", "archive.bin", "palette.bin", 2000, AppUtils.parseColorSpaceId(stats.getStringOr("pref_colref", "None")));

        /* Setup app rating */
        rateHelper2 = new InAppRequest(this, stats);
        // requestType "SimpleRate" and limit 6 configure the prompt that onResume advances through
        // addToCounter.
        rateHelper2.requestType = "SimpleRate";
        rateHelper2.limit = 6;

        /* Setup purchases */
        billingConfig = new InAppBillingHelper.Settings2();
        // The billing settings reuse the stats store, list only the "premium" SKU, and put the
        // thank-you text in errorMessage.
        billingConfig.prefs = stats;
        billingConfig.debugLogging = true;
        billingConfig.errorMessage = "You are PRO! Thank you.";
        billingConfig.skus = Arrays.asList(new String[] { "premium" });
        billingConfig.resultCallback = purchaseListener;
        billingConfig.payloads = Arrays.asList(new String[] { "018CCF343CA924A2A44661D00CB8E017D0BFE79FFF6666AE861E114025C0C5176A5EA7860C239B96BD6DA660C376E106E8FD44584015CB6826B1DE74E46338D4044DAD6514F540C01E" });

        billingConfig.autoRefresh = true;

        try {
            // If construction throws IabException, the trace is printed and the static field keeps
            // its previous value, which is null on first creation or after onDestroy.
            billingHelper = new InAppBillingHelper(this, billingConfig, false);
        } catch (IabException e) {
            e.printStackTrace();
        }

        // This must follow billing setup, because refreshPremiumState() is evaluated here; the ad
        // manager receives true when premium is not validated.
        adManager = new AdManager(adEventListener, this, stats, refreshPremiumState(), 3, "01989DAA3FD3837FDBF48EF19BC2F6E44829C4EAA03F5F54778CD1D962A4240EE7D65A7AB70CDF3F0DBB9E1E4DF02071C802BFA9000215330533B32AEC431A88D6240FC56CBF560E7E", "0132E5E3C58665E4030D4910F2EC4DAAB7F56CF472BCF79B70D6F88EA9980384FDC9C2D301595407F29940D8E5C06E5E79F0570FA72A54EC18B33353666CA93484869026C2D246BFF0", 62, false);
        adManager.setContentPadding(new AdManager.AdPadding(ColorUtils.rgb(255,198,0), 5, 0, 0, 0));

        // interstitial
        if (adManager.enabled && adManager.interstitialUnitId != null)
        {
            // The stored unit id is passed through decodeType1 before it is set. AdEventListener
            // ties the ad's events to adManager, and a first load is requested right away.
            adManager.interstitialAd = new InterstitialAd(adManager.context);
            adManager.interstitialAd.setAdUnitId(app.util2.AppUtils.decodeType1(adManager.interstitialUnitId));
            adManager.interstitialAd.setAdListener(new AdEventListener(adManager));
            adManager.reloadInterstitialIfStale();
        }

        if (adManager.enabled) {
            // slotIndex selects the MobileAds request configuration. 1 tags requests as
            // child-directed and under the age of consent with rating G. 2 clears both tags with
            // rating T, and 3 only sets rating T. Any other value keeps the current configuration,
            // and initialization follows in every enabled case.
            if (adManager.slotIndex == 1) {
                MobileAds.setRequestConfiguration(
                    MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setTagForUnderAgeOfConsent(1).setMaxAdContentRating("G").build());
            }
            else if (adManager.slotIndex == 2) {
                MobileAds.setRequestConfiguration(
                    MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating("T").setTagForChildDirectedTreatment(0).setTagForUnderAgeOfConsent(0).build());
            }
            else if (adManager.slotIndex == 3) {
                MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating("T").build());
            }
            MobileAds.initialize(adManager.context, new AdInitListener(adManager));
        }
    }

    @Override
    public void onDestroy() {
        /* Release the billing helper and its service binding */
        InAppBillingHelper billingHelper = ColorGrabActivity.billingHelper;
        // Setup is marked undone, and the service is unbound only when a connection exists, it is
        // bound and a context remains. Unbind errors are swallowed, so the field resets that
        // follow always run.
        if (billingHelper != null) {
            if (billingHelper.debugLog) {
                Log.d("IabHelper", "Disposing.");
            }
            billingHelper.setupDone = false;
            try {
                if (billingHelper.serviceConnection != null && billingHelper.serviceBound) {
                    if (billingHelper.debugLog) {
                        Log.d("IabHelper", "Unbinding from service.");
                    }
                    Context context = billingHelper.context;
                    if (context != null) {
                        context.unbindService(billingHelper.serviceConnection);
                    }
                }
            } catch (Exception e) {
            }
            billingHelper.serviceBound = false;
            billingHelper.disposed = true;
            // Drops the helper's references to the context, connection, service, pending request
            // and callbacks, and clears the in-progress flag.
            billingHelper.context = null;
            billingHelper.serviceConnection = null;
            billingHelper.service = null;
            billingHelper.pendingRequest = null;
            billingHelper.purchaseCallback = null;
            billingHelper.inventoryCallback = null;
            billingHelper.operationInProgress = false;
        }
        // The static field is cleared before super.onDestroy, so refreshPremiumState reports
        // non-premium until a new onCreate builds another helper.
        ColorGrabActivity.billingHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Camera request: an empty grantResults array, as from a cancelled request, counts as
            // a denial.
            case 31412:
                {
                    // If request is canceled, result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (cameraPermissionState == 1) cameraPermissionState = 2;
                    }
                    else {
                        // do something if permission was denied
                        AppUtils.showToast(ColorGrabActivity.this, "Oops... you did not grant permission to access the camera or LED!", true, 0, 0);
                        cameraPermissionState = 0;
                    }
                    return;
                }
                // Storage request for sharing: a grant only shows a toast, and the user must press
                // share again.
                case 31421:{
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showToast(ColorGrabActivity.this, "Permission granted. Press share again.", true, 0, 0);

                    }
                    else {
                        // do something if permission was denied
                        AppUtils.showToast(ColorGrabActivity.this, "Oops... you did not grant permission to access an external storage!", true, 0, 0);
                    }
                    return;
                }
                // Storage request for export: a grant opens the export dialog directly.
                case 31415:{
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ColorListFragment.showExportDialog(ColorGrabActivity.this);
                    }
                    else {
                        // do something if permission was denied
                        AppUtils.showToast(ColorGrabActivity.this, "Oops... you did not grant permission to access an external storage!", true, 0, 0);
                    }
                }
        }
    }

    @Override
    public void onResume() {
        // With pref_brightness on, brightness is set to 100 / 100 = 1.0f; otherwise the saved
        // stats.brightness value is applied.
        if (stats.getBoolean("pref_brightness", false)) AppUtils.setScreenBrightness(this, (float) 100 / 100);
        else AppUtils.setScreenBrightness(this, stats.brightness);
        // Each resume asks for an interstitial reload check and then adds 1 to the rating counter,
        // before super.onResume runs last.
        ColorGrabActivity.adManager.reloadInterstitialIfStale();

        /* Pursuading to rate */
        rateHelper2.addToCounter(1);

        super.onResume();
    }
}
