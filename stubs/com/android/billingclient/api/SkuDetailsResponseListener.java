package com.android.billingclient.api;

// Stand-in for Google Play Billing's SkuDetailsResponseListener (not served here): the answer of querySkuDetailsAsync.

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
