package com.android.billingclient.api;

// Stand-in for Google Play Billing's BillingClientStateListener (not served here): the answer of startConnection.

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
