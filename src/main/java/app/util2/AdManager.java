/*
 * Runs the banner and interstitial ad lifecycle for one screen: it sizes the banner slot, pads the
 * content container and starts loads. It keeps timestamps in AppPreferences and state fields in
 * memory to decide when a missing or failed ad may be requested again. AdLoadListener and
 * AdEventListener write bannerState and interstitialState back into it, and the two
 * reload-if-stale methods combine those fields with the time since the last stamped load to choose
 * between waiting and reloading. Container lookups cast context to Activity, so view work needs an
 * Activity context and a containerId set first.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.util.AppUtils;

/**
 * Manager class for evaluating required padding and managing ad loading / release.
 */
//adds padding to existing layouts based on layouts and has features to reload ads that didn't load properly.
public class AdManager
{
    /**
     * For the banner, READY is set only by a successful load. For the interstitial,
     * reloadInterstitialIfStale sets READY when it starts a load, and AdEventListener puts it back
     * to INACTIVE on any event.
     */
    public static final int INACTIVE = 0;
    public static final int READY = 1;

    public static abstract class AdColorCallback
    {
        public abstract void tick();
        public abstract void opened();
        public abstract void loaded(boolean isInterstitial);
        public abstract void error(boolean isInterstitial);
        public abstract void closed(boolean isInterstitial);
        public abstract void adapterError(boolean isInterstitial, int networkId);
        public abstract void offerCompletionClaim();
    }

    public static class AdPadding
    {
        public int backgroundColor = 0;
        public int paddingTop = 0;

        public AdPadding()
        {
        }

        public AdPadding(int colour, int padding, int bHeight, int boHeight, int rHeight)
        {
            backgroundColor = colour;
            paddingTop = padding;

            //the remaining heights are not used.
        }
    }

    /**
     * Preference keys holding the elapsedRealtime() stamp of the last banner and interstitial load
     * request; the reload checks compare against them in units of 1024 ms.
     */
    static final String BANNER_TIMER_INDEX = "adsmanager_timer";
    static final String INTERSTITIAL_TIMER_INDEX = "adsmanager_timer_2";

    //banner kick counter key
    public static final String BANNER_KICK_INDEX = "adsmanager_kicked";

    //instance values
    public boolean enabled = false;
    public int slotIndex = 0;

    public AdColorCallback listener;
    public AdView bannerView = null;
    public Context context;
    public AppPreferences prefs = null;
    public AdRequest bannerRequest = null;
    public AdRequest interstitialRequest = null;
    public String interstitialUnitId;
    public AdPadding padding = null;

    public int bannerState = AdManager.INACTIVE;     //inactive banner by default
    public int bannerRetries = 0;
    public int containerId = 0;
    public int heightOffset = 0;   // the constructor's adHeight, added to the banner slot height
    public int interstitialState = AdManager.INACTIVE;

    public InterstitialAd interstitialAd;

    /**
     * The interstitial unit id comes from the interstitialUnitId argument; the interstitial
     * argument is not stored.
     */
    public AdManager(AdColorCallback callback, Context context, AppPreferences prefs, boolean enable, int slot, String interstitial, String interstitialUnitId, int adHeight, boolean isByTimer)
    {
        listener = callback;
        this.context = context;
        enabled = enable;
        slotIndex = slot;
        heightOffset = adHeight;

        this.prefs = prefs;
        this.interstitialUnitId = interstitialUnitId;
        bannerView = null;
        containerId = 0;
        bannerRequest = null;
        interstitialRequest = null;

        padding = new AdPadding();

        if (prefs != null)
        {
            prefs.setLongIfAbsent(AdManager.BANNER_TIMER_INDEX, 0);

            // Forcing the stamp to 0 makes the first check measure from device boot. That is
            // normally more than 62 units, so the first staleness check reloads at once.
            if (isByTimer)
            {
                SharedPreferences.Editor editor = prefs.editor;
                if (editor != null)
                {
                    editor.putLong(AdManager.BANNER_TIMER_INDEX, 0L);
                    prefs.editor.commit();
                }
            }

            prefs.setIntIfAbsent(AdManager.BANNER_KICK_INDEX, 0);   //banner kicking index
        }
    }

    /**
     * Builds a fresh empty request on each call: mode 0 replaces bannerRequest and mode 1 replaces
     * interstitialRequest, while any other mode builds a request and discards it.
     */
    public final void buildRequest(int mode)
    {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (mode == 0) bannerRequest = builder.build();
        if (mode == 1) interstitialRequest = builder.build();
    }

    /**
     * Modes 1 and 4 give WRAP_CONTENT, and mode 2 treats adSize as a dp height plus adHeightFix.
     * Every other mode picks a 50, 90 or 32 dp slot from orientation, device and adSize, then adds
     * adHeightFix plus 1 px. Example: in portrait, if 50 dp converts to 100 px and adHeightFix is
     * 10, the result is 111. An orientation that is neither portrait nor landscape yields 0.
     */
    public final int calculateAdHeight(int orientation, int adMode, int adSize, int adHeightFix)
    {
        //this function calculates the final ad height from the mode, the size and the given orientation.
        //fix area is added to the result.

        //determine if we want smart banners
        if (adMode == 1 || adMode == 4)
        {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        //determine if we want custom banners
        if (adMode == 2)
        {
            return (int)(adHeightFix + AppUtils.dpToPx(adSize, context));
        }

        //fall back to manual banner slots
        int height = 0;

        // Portrait always uses the 50 dp slot, whatever adSize is.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            height = (int)(AppUtils.dpToPx(50, context) + adHeightFix + 1);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // On Kindle Fire, adSize 0 and 1 select 90 and 50 dp; any other adSize falls through
            // to the screen-size checks.
            if (AppUtils.isKindleFire() && adSize == 0)
            {
                height = (int)(AppUtils.dpToPx(90, context) + adHeightFix + 1);
            }
            else if (AppUtils.isKindleFire() && adSize == 1)
            {
                height = (int)(AppUtils.dpToPx(50, context) + adHeightFix + 1);
            }
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                //always use bar for big screen devices.
                height = (int)(AppUtils.dpToPx(90, context) + adHeightFix + 1);
            }
            else
            {
                switch (adSize)
                {
                    case 0:
                        height = (int)(AppUtils.dpToPx(50, context) + adHeightFix + 1);
                        break;

                    case 1:
                        height = (int)(AppUtils.dpToPx(32, context) + adHeightFix + 1);
                        break;

                    default:
                        // Returns 0 directly, without the adHeightFix the other branches add.
                        return 0;
                }
            }
        }

        //actual height.
        return height;
    }

    @SuppressLint("MissingPermission")
    public final boolean loadBanner()
    {
        // Returns false without touching the timer when the manager is disabled or no banner view
        // is attached. A true result only means the load was started; success or failure arrives
        // through the view's listener.
        if (!enabled) return false;
        if (bannerView == null) return false;

        //reset the timer
        SharedPreferences.Editor editor = prefs != null ? prefs.editor : null;
        if (editor != null)
        {
            // Stamping before the load makes the reload checks measure from when this request
            // began; AdLoadListener may back-date the stamp on failure.
            editor.putLong(AdManager.BANNER_TIMER_INDEX, SystemClock.elapsedRealtime());
            prefs.editor.commit();
        }

        //build ad request first.
        buildRequest(0);

        //start loading stuff
        bannerView.loadAd(bannerRequest);
        return true;
    }

    /**
     * A banner that is not READY is reloaded once its stamp is under 1 unit or over 62 units old
     * (1 unit = 1024 ms). The first qualifying call sets bannerRetries to 1 and loads. While
     * bannerRetries stays 1, calls wait until the stamp is over 124 units old, and since
     * loadBanner re-stamps the timer that is 125 units after the retry. A failure resets
     * bannerRetries to 0, which brings back the shorter threshold.
     */
    public void reloadBannerIfStale()
    {
        if (!enabled) return;
        if (bannerState == AdManager.READY) return;
        if (prefs == null) return;

        //grab last kick time and check this against the actual timer
        long timing = Math.abs(SystemClock.elapsedRealtime() - prefs.getLong(AdManager.BANNER_TIMER_INDEX, 0)) >> 10;
        // timing is 0 right after a stamp is written. For example, an ERROR_CODE_INVALID_REQUEST
        // failure stamps the current time with no penalty, so a check within 1024 ms also
        // qualifies.
        if (timing <= 0 || timing > 62)
        {
            if (bannerRetries == 1 && timing > 124)
            {
                loadBanner();
            }
            else if (bannerRetries == 1)
            {
                return;
            }
            else
            {
                bannerRetries = 1;
                loadBanner();
            }
        }
    }

    /**
     * Uses the same timing rule as the banner check, keyed on the interstitial stamp, with
     * interstitialState READY meaning a load already started here. An ad that reports isLoaded()
     * is not reloaded, and interstitialAd must be set before this runs.
     */
    public void reloadInterstitialIfStale()
    {
        if (!enabled) return;
        if (interstitialUnitId == null) return;
        if (prefs == null) return;

        //grab last kick time and check this against the actual timer
        lbl_RetryInterstitialItem:
        {
            long timing = Math.abs(SystemClock.elapsedRealtime() - prefs.getLong(AdManager.INTERSTITIAL_TIMER_INDEX, 0)) >> 10;
            if (timing <= 0 || timing > 62)
            {
                if (interstitialAd.isLoaded()) break lbl_RetryInterstitialItem;
                else if (interstitialState == AdManager.READY && timing > 124)
                {
                    loadInterstitial();
                }
                else if (interstitialState == AdManager.READY)
                {
                    break lbl_RetryInterstitialItem;
                }
                else
                {
                    // Set to READY before loading so that a repeat check while the request is
                    // pending waits for the 124-unit threshold.
                    interstitialState = AdManager.READY;
                    loadInterstitial();
                }

                break lbl_RetryInterstitialItem;
            }
        }
    }

    /**
     * Destroys the banner view and resets banner state and retries, then empties and hides the
     * container. Clearing containerId makes a repeat call skip the view work.
     */
    public void destroyBanner()
    {
        if (!enabled) return;

        bannerRequest = null;
        if (bannerView != null) bannerView.destroy();

        bannerView = null;
        bannerRetries = 0;
        bannerState = AdManager.INACTIVE;

        if (containerId != 0)
        {
            ViewGroup contentLayout = (ViewGroup) ((Activity) context).findViewById(containerId);
            if (contentLayout != null)
            {
                contentLayout.removeAllViews();
                contentLayout.setVisibility(View.INVISIBLE);
            }

            containerId = 0;
        }
    }

    /**
     * Works like loadBanner for the interstitial: stamps INTERSTITIAL_TIMER_INDEX, builds a new
     * request and starts loading on interstitialAd, which must already be set. Returns false only
     * when disabled or when there is no unit id.
     */
    @SuppressLint("MissingPermission")
    public final boolean loadInterstitial()
    {
        if (!enabled) return false;
        if (interstitialUnitId == null) return false;

        //reset the timer
        SharedPreferences.Editor editor = prefs != null ? prefs.editor : null;
        if (editor != null)
        {
            editor.putLong(AdManager.INTERSTITIAL_TIMER_INDEX, SystemClock.elapsedRealtime());
            prefs.editor.commit();
        }

        //build ad request first.
        buildRequest(1);

        //start loading stuff
        interstitialAd.loadAd(interstitialRequest);
        return true;
    }

    /**
     * A null argument becomes a zero padding, so AdLoadListener can always read backgroundColor.
     * Only the top padding is applied to the container.
     */
    public void setContentPadding(AdPadding adPadding)
    {
        if (adPadding == null) adPadding = new AdPadding();
        padding = adPadding;

        ViewGroup contentLayout = (ViewGroup) ((Activity) context).findViewById(containerId);
        if (contentLayout != null)
            contentLayout.setPadding(0, adPadding.paddingTop, 0, 0);
    }

    /**
     * When enabled, clears the interstitial request, state and unit id, then tears down the banner
     * and disables the manager; afterwards every load, reload and destroy method returns early.
     */
    public void release()
    {
        if (enabled)
        {
            if (interstitialUnitId != null)
            {
                interstitialRequest = null;
                interstitialState = AdManager.INACTIVE;
                interstitialUnitId = null;
            }
        }

        // Must run before enabled is cleared, because destroyBanner returns at once when the
        // manager is disabled.
        destroyBanner();
        enabled = false;
    }
}
