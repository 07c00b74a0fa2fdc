package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's video (the SDK is not used here). */
public class ShareVideo {
    private Uri localUrl;

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static class Builder {
        private final ShareVideo video = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            video.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return video;
        }
    }
}
