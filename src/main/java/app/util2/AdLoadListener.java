/*
 * Banner listener for an AdManager. On failure it back-dates the stored banner timer by a penalty
 * so the manager's staleness check retries sooner, and it clears the banner state and retry count.
 * On success it marks the banner READY and paints its container with the manager's current padding
 * colour.
 */
package app.util2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Banner load listener: updates the banner timer and state and colours the ad container.
 */
public class AdLoadListener extends AdListener
{
    public final AdManager manager;

    public AdLoadListener(AdManager am)
    {
        manager = am;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        int penalty = 31;
        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) penalty = 47;
        if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) penalty = 0;
        if (manager.prefs != null)
        {
            // Shifting left by 10 multiplies by 1024, matching the >> 10 units used in
            // reloadBannerIfStale. For example, penalty 31 back-dates the stamp by 31744 ms, so
            // the 62-unit threshold is crossed about 32 units later; penalty 47 crosses it about
            // 16 units later.
            long timer = SystemClock.elapsedRealtime() - (penalty << 10);
            SharedPreferences.Editor editor = manager.prefs.editor;
            if (editor != null)
            {
                editor.putLong(AdManager.BANNER_TIMER_INDEX, timer);
                manager.prefs.editor.commit();
            }
        }

        manager.bannerState = AdManager.INACTIVE;
        manager.bannerRetries = 0;
    }

    @Override
    public void onAdLoaded()
    {
        manager.bannerState = AdManager.READY;

        //adjust actual colour
        int colour = manager.padding.backgroundColor;
        ViewGroup contentLayout = (ViewGroup) ((Activity) manager.context).findViewById(manager.containerId);

        if (contentLayout != null)
        {
            contentLayout.setBackgroundColor(colour);
        }
    }
}
