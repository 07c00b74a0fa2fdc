package com.android.billingclient.api;

// Stand-in for Google Play Billing's Purchase (not served here): a paid purchase, read from the store's JSON
// ({"orderId", "productIds", "purchaseToken", "purchaseState", ...}).

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // The signature argument is ignored, unlike the library's Purchase, which keeps it for
        // getSignature.
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            skus.add(ids.optString(i));
        }
        return skus;
    }

    /** The ids the app gave the purchase flow; null when it gave none. */
    public AccountIdentifiers getAccountIdentifiers() {
        String profileId = json.optString("obfuscatedProfileId", null);
        return profileId == null ? null : new AccountIdentifiers(profileId);
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
