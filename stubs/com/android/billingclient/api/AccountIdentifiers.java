package com.android.billingclient.api;

// Stand-in for Google Play Billing's AccountIdentifiers (not served here): the obfuscated ids that the app set on
// the purchase flow (BillingFlowParams), as a purchase carries them.

public final class AccountIdentifiers {
    /**
     * Play Billing's class also carries an account id, and this stub doesn't.
     */
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
