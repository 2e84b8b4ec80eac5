/*
 * Runs an inventory query and then, on the handler's thread, updates each configured SKU's price
 * and ownership from the result. run() calls the helper's queryInventory and turns an IabException
 * into the result it carries, with no inventory. It then calls flagEndAsync and stops if the
 * helper is disposed or no listener was given. The posted runnable acts only on a successful
 * result that has an inventory and configured SKUs. It marks a SKU owned only when it is an owned
 * "inapp" product whose purchase passes SkuState.verifyPurchase.
 */
package app.billing;

import android.os.Handler;

import app.util.AppUtils;
import app.util2.AdManager;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.iab.IabException;

import java.util.List;

// ----------------------------------------------------------------------------
// This class represent a task in which the app
// queries for information about the items owned by the
// user as well as information about the app's SKUs.
public class InventoryTask implements Runnable
{
    // -- FIELDS & CONSTRUCTOR -------------------------------------------
    public final BaseIabHelper helper;
    public final boolean querySkuDetails;
    public final List moreSkus;
    public final BaseIabHelper.InventoryListener listener;
    public final Handler handler;

    public InventoryTask(BaseIabHelper helper, final boolean querySkuDetails, final List moreSkus,
                         final BaseIabHelper.InventoryListener listener, Handler handler)
    {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Starts as a success (response 0) and is replaced only when the query throws.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        Inventory inv;
        try
        {
            inv = helper.queryInventory(querySkuDetails, moreSkus);
        }
        catch (IabException ex)
        {
            result = ex.result;
            inv = null;
        }
        // Runs after both the success and the exception paths, so it is called before any early
        // return below.
        helper.flagEndAsync();

        // If the helper is disposed or no listener was given, nothing is posted to the handler.
        if (helper.disposed || listener == null) return;

        // Need a final copy for the post handler
        final BillingResult resultCopy = result;
        final Inventory inventoryCopy = inv;

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (resultCopy == null || inventoryCopy == null) return;

                // The posted code assumes the helper is an InAppBillingHelper and reads its
                // settings, skuItems and context.
                InAppBillingHelper manager = (InAppBillingHelper) helper;
                if (manager.settings == null || manager.settings.skus == null || !resultCopy.isSuccess()) return;

                // Update the ownership of each SKU from the refreshed inventory
                List<String> ownedSkus = inventoryCopy.getProductIdsOfType("inapp");
                for (String sku : manager.settings.skus)
                {
                    SkuState state = manager.skuItems.get(sku);
                    SkuDetails details = inventoryCopy.skuDetailsMap.get(sku);
                    if (details != null)
                    {
                        state.price = details.price;
                    }

                    // A SKU missing from the owned in-app product IDs gets its counter updated
                    // through updateSkuCounter and is marked not owned.
                    if (!ownedSkus.contains(sku))
                    {
                        InAppBillingHelper.updateSkuCounter(manager, sku);
                        state.owned = false;
                        continue;
                    }

                    // To count as owned, the purchase must match this SKU's expected product ID,
                    // item type and payload, and the app's package name.
                    if (state.verifyPurchase(inventoryCopy.purchaseMap.get(sku), manager.context.getPackageName()))
                    {
                        InAppBillingHelper.insertStaticSku(manager, sku, true);
                        state.owned = true;
                        if (manager.settings.resultCallback != null)
                        {
                            ColorGrabActivity activity = (ColorGrabActivity) manager.context;
                            // When refreshPremiumState returns false, the ad manager is released
                            // if one exists and the ads layout is hidden.
                            if (!activity.refreshPremiumState())
                            {
                                AdManager adManager = ColorGrabActivity.adManager;
                                if (adManager != null)
                                {
                                    adManager.release();
                                }
                                AppUtils.hideView(activity, R.id.ads_layout);
                            }
                        }
                        continue;
                    }

                    // The inventory lists this SKU as owned but its purchase failed verification,
                    // so it is handled the same as an unowned SKU.
                    InAppBillingHelper.updateSkuCounter(manager, sku);
                    state.owned = false;
                }
            }
        });
    }
}
