// Stand-in for Play Billing's SkuDetails (not served here): a store product, read from its JSON
// (productId, type).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
        if (json.optString("productId").isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
