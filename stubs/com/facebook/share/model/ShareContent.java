package com.facebook.share.model;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's share content (the SDK is not used here): what a dialog hands to
 * the Facebook app, as intent extras.
 */
public abstract class ShareContent<P extends ShareContent<P, E>, E> {
    public abstract Bundle toBundle();
}
