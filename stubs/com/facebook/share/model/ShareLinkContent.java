package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for the Facebook SDK's link content (the SDK is not used here). */
public class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
    private Uri contentUrl;
    private String quote;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("link", String.valueOf(contentUrl));
        bundle.putString("quote", quote);
        return bundle;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        /**
         * Gives one object every call; the Facebook SDK builds a new one each time.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
