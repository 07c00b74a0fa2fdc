package com.facebook.share.model;

import android.os.Bundle;

/** Stand-in for the Facebook SDK's video content (the SDK is not used here). */
public class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {
    private ShareVideo video;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("video", video == null ? null : String.valueOf(video.getLocalUrl()));
        return bundle;
    }

    public static class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            content.video = video;
            return this;
        }

        /**
         * Gives one object every call; the Facebook SDK builds a new one.
         */
        public ShareVideoContent build() {
            return content;
        }
    }
}
