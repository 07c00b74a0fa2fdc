package com.facebook;

/** Stand-in for the Facebook SDK's error (the SDK is not used here): a share that failed. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
