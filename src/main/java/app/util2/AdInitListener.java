/*
 * Receives the ads SDK initialisation-complete callback. The constructor ignores its AdManager
 * argument and the callback body is empty, so the listener keeps no state.
 */
package app.util2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener
{
    public AdInitListener(AdManager am)
    {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus)
    {
    }
}
