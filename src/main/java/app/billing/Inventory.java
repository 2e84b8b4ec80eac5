package app.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CLASS: Represents an inventory of SKU details and purcchase information
 * about items owned by the user.
 */
public class Inventory
{
    // -- FIELDS -------------------------------------------------------------------
    // Maps SKUs to their respective details
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    // Maps SKUs to their respective purchase info
    public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Returns a list of in-app product ID's belonging to the provided type.
     */
    public List<String> getProductIdsOfType(String itemType)
    {
        List<String> productIds = new ArrayList<String>();

        for (Purchase purchaseObj : purchaseMap.values())
        {
            if (purchaseObj.itemType.equals(itemType))
            {
                productIds.add(purchaseObj.productId);
            }
        }
        return productIds;
    }
} // end CLASS
