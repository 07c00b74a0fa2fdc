package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit's entry (Twitter Kit is not used here): keeps the configuration that the
 * sign-in uses. Without app credentials the consumer key is the app's package name.
 */
public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    /**
     * Reads no credentials, where Twitter Kit takes the consumer key and secret from the app's
     * string resources.
     */
    public static void initialize(Context context) {
        config = new TwitterConfig.Builder(context).build();
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The consumer key of the app (the package name without app credentials), null before initialize. */
    public static String getConsumerKey() {
        if (config == null) {
            return null;
        }
        if (config.twitterAuthConfig != null) {
            return config.twitterAuthConfig.getConsumerKey();
        }
        return config.context.getPackageName();
    }
}
