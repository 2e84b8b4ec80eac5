package app.billing;

import android.os.Handler;

import app.ui.ViewUtils;
import app.util2.AdManager;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.ColorGrabActivity$BillingCallback;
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
        helper.endAsyncOperation();

        if (helper.disposed || listener == null) return;

        // Need a final copy for the post handler
        final BillingResult resultCopy = result;
        final Inventory inventoryCopy = inv;

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                BillingManager$InventoryHandler inventoryHandler = (BillingManager$InventoryHandler) listener;
                if (resultCopy == null || inventoryCopy == null) return;

                BillingManager manager = inventoryHandler.this$0;
                if (manager.config == null || manager.config.skus == null || !resultCopy.isSuccess()) return;

                // Update the ownership of each SKU from the refreshed inventory
                List<String> ownedSkus = inventoryCopy.getProductIdsOfType("inapp");
                for (String sku : manager.config.skus)
                {
                    SkuState state = manager.skuStates.get(sku);
                    SkuDetails details = inventoryCopy.skuDetailsMap.get(sku);
                    if (details != null)
                    {
                        state.price = details.price;
                    }

                    if (!ownedSkus.contains(sku))
                    {
                        BillingManager.clearOwned(manager, sku);
                        state.owned = false;
                        continue;
                    }

                    if (state.verifyPurchase(inventoryCopy.purchaseMap.get(sku), manager.context.getPackageName()))
                    {
                        BillingManager.storeOwned(manager, sku, true);
                        state.owned = true;
                        if (manager.config.callback != null)
                        {
                            ColorGrabActivity activity = ((ColorGrabActivity$BillingCallback) manager.config.callback).this$0;
                            if (!activity.isAdFree())
                            {
                                AdManager adManager = ColorGrabActivity.adManager;
                                if (adManager != null)
                                {
                                    adManager.disable();
                                }
                                ViewUtils.hideView(activity, R.id.ads_layout);
                            }
                        }
                        continue;
                    }

                    BillingManager.clearOwned(manager, sku);
                    state.owned = false;
                }
            }
        });
    }
}
