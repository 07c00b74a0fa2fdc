package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's app credentials (Twitter Kit is not used here): consumer key and secret. */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    /**
     * A null key or secret is accepted here, where Twitter Kit throws.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
