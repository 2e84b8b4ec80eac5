/*
 * Runs the PRO upgrade check. If the premium SKU already validates, it tells the user, releases
 * the ad manager and hides the ads layout. Otherwise it starts the premium purchase flow.
 */
package app.palette;

import android.app.Activity;

import app.grab.palette.ColorListFragment;
import app.util.AppUtils;
import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

public class ProUpgradeRunnable implements Runnable
{
    public final ColorListFragment panel;
    public final Activity activity;

    public ProUpgradeRunnable(ColorListFragment panel, Activity activity)
    {
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // With no billing helper, nothing happens and no message is shown.
        if (ColorGrabActivity.billingHelper != null)
        {
            if (ColorGrabActivity.billingHelper.validateStaticSku("premium"))
            {
                // The toast and the hidden view use the fragment's activity, while the purchase
                // uses the activity passed in.
                AppUtils.showToast(panel.getActivity(), "You are already PRO!", false, 0.0f, 0.0f);
                ColorGrabActivity.adManager.release();
                AppUtils.hideView(panel.getActivity(), R.id.ads_layout);
            } else
                ColorGrabActivity.billingHelper.purchaseWithErrors(activity, "premium");
        }
    }
}
