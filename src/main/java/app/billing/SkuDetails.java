/*
 * Parses one SKU's store details from JSON and keeps the raw text. It reads the product ID, price,
 * title and description, and each is an empty string when its key is missing.
 */
package app.billing;

import app.common.MathUtils;

import org.json.JSONException;
import org.json.JSONObject;

// ----------------------------------------------------------------------------
public class SkuDetails
{
    // -- FIELDS -----------------------------------------------------------------
    public String productId;
    public String price;
    public String title;
    public String description;
    public String json;

    // -- CONSTRUCTOR ------------------------------------------------------------
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException
    {
        this.json = jsonSkuDetails;
        // Malformed JSON throws JSONException out of the constructor.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        o.optString("type");
        // The price is kept exactly as the JSON string gives it; InventoryTask copies it into
        // SkuState.price.
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    @Override
    public String toString()
    {
        return MathUtils.createBuilder("SkuDetails:").append(json).toString();
    }
}
