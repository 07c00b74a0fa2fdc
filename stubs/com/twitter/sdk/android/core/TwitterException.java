package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's error (Twitter Kit is not used here). */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
