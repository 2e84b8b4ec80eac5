/*
 * Run from the premium dialog built in ActionMenuHandler, and it checks the billing state at run
 * time, not when the dialog opened. If "premium" does not validate, it starts that purchase. If it
 * does, it toasts "You are already PRO!" and calls reloadInterstitialIfStale. With no billing
 * helper, it does nothing.
 */
package app.palette;

import android.app.Activity;

import com.torrelix.colorgrab.ColorGrabActivity;

import app.billing.InAppBillingHelper;
import app.util.AppUtils;

public class PremiumPurchaseTask implements Runnable {

    public final CameraFragment fragment;
    public final Activity activity;

    public PremiumPurchaseTask(CameraFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        InAppBillingHelper billingHelper = ColorGrabActivity.billingHelper;
        if (billingHelper != null) {
            if ( ! billingHelper.validateStaticSku("premium") ) {
                ColorGrabActivity.billingHelper.purchaseWithErrors(activity, "premium");
            }
            else {
                AppUtils.showToast(fragment.getActivity(), "You are already PRO!", false, 0.0F, 0.0F);
                ColorGrabActivity.adManager.reloadInterstitialIfStale();
            }
        }
    }
}
