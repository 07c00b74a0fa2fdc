package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's Messenger url button (the SDK is not used here). */
public class ShareMessengerURLActionButton {
    String title;
    Uri url;

    public static class Builder {
        private final ShareMessengerURLActionButton button = new ShareMessengerURLActionButton();

        public Builder setTitle(String title) {
            button.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            button.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return button;
        }
    }
}
