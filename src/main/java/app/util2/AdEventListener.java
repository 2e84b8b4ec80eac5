/*
 * Listener for interstitial ad events that writes each event back to the shared AdManager by
 * setting interstitialState to INACTIVE. That lets the next qualifying reloadInterstitialIfStale
 * call load again at the shorter threshold. onAdClosed also asks the manager to reload straight
 * away when the timer allows.
 */
package app.util2;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener
{
    public final AdManager manager;

    public AdEventListener(AdManager am)
    {
        manager = am;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        manager.interstitialState = AdManager.INACTIVE;
    }

    @Override
    public void onAdClosed()
    {
        manager.interstitialState = AdManager.INACTIVE;
        manager.reloadInterstitialIfStale();
    }

    @Override
    public void onAdLeftApplication()
    {
        manager.interstitialState = AdManager.INACTIVE;
    }

    @Override
    public void onAdOpened()
    {
        manager.interstitialState = AdManager.INACTIVE;
    }

    @Override
    public void onAdLoaded()
    {
        manager.interstitialState = AdManager.INACTIVE;
    }

    @Override
    public void onAdClicked()
    {
        manager.interstitialState = AdManager.INACTIVE;
    }
}
