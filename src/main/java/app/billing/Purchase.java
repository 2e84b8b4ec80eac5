/*
 * Parses one purchase record from its JSON text and keeps the raw JSON together with the item type
 * passed in. optString turns a missing key into an empty string.
 */
package app.billing;

import app.common.MathUtils;

import org.json.JSONException;
import org.json.JSONObject;

// ----------------------------------------------------------------------------
public class Purchase
{
    // -- FIELDS -----------------------------------------------------------------
    public String itemType;
    public String json;
    public String packageName;
    public String productId;
    public String developerPayload;
    public String token;

    // -- CONSTRUCTOR ------------------------------------------------------------
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
    {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        // If the text is not a JSON object this throws JSONException, so a malformed record fails
        // construction.
        JSONObject o = new JSONObject(json);
        o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.productId = o.optString("productId");
        o.optLong("purchaseTime");
        o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // Example: {"purchaseToken":"t"} with no token key gives token "t"; if neither key is
        // present, the token is an empty string.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    @Override
    public String toString()
    {
        return MathUtils.createBuilder("PurchaseInfo(type:").append(itemType).append("):").append(json).toString();
    }
}
