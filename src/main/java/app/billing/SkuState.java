package app.billing;

import app.util2.AppUtils;

// ----------------------------------------------------------------------------
// This class represents metadata for each purchasable item of our app.
// This class also stores whether or not a particular item is owned by the user
public class SkuState
{
    // -- FIELDS -----------------------------------------------------------------
    /* Price of the SKU, taken from its details */
    public String price;
    /** Stores if the SKU is owned by the user */
    public boolean owned = false;
    /* Expected product ID of the purchase */
    public String expectedProductId;
    /* Expected item type of the purchase */
    public String expectedItemType;
    /* Payload content to verify the user */
    public String expectedPayload;

    // -- CONSTRUCTOR ------------------------------------------------------------
    public SkuState(String expectedProductId, String expectedItemType, String expectedPayload)
    {
        this.expectedProductId = expectedProductId;
        this.expectedItemType = expectedItemType;
        this.expectedPayload = expectedPayload;
    }

    public boolean verifyPurchase(Purchase purchase, String packageName)
    {
        // Handle basic validation
        if (purchase == null || packageName == null) return false;

        // Verify the product ID
        if (purchase.productId == null && expectedProductId != null)
        {
            return false;
        }
        else if (purchase.productId != null)
        {
            if (purchase.productId.trim().length() == 0) return false;
            if (!purchase.productId.equalsIgnoreCase(expectedProductId)) return false;
        }

        // Verify the item type
        if (purchase.itemType == null && expectedItemType != null)
        {
            return false;
        }
        else if (purchase.itemType != null)
        {
            if (purchase.itemType.trim().length() == 0) return false;
            if (!purchase.itemType.equalsIgnoreCase(expectedItemType)) return false;
        }

        // Verify the payload.
        if (purchase.developerPayload == null && expectedPayload != null)
        {
            return false;
        }
        else if (purchase.developerPayload != null)
        {
            if (purchase.developerPayload.trim().length() == 0) return false;
            if (!purchase.developerPayload.equals(AppUtils.decodeType1(expectedPayload))) return false;
        }

        // Verify the package name
        if (purchase.packageName == null || purchase.packageName.trim().length() == 0)
        {
            return false;
        }
        else
        {
            if (!purchase.packageName.equalsIgnoreCase(packageName)) return false;
        }

        // Passed all checks
        return true;
    }

    @Override
    public String toString()
    {
        return "SkuDetails:null";
    }
}
