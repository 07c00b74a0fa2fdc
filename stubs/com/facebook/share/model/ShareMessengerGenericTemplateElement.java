package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's Messenger template element (the SDK is not used here). */
public class ShareMessengerGenericTemplateElement {
    String title;
    String subtitle;
    Uri imageUrl;
    ShareMessengerURLActionButton button;

    public static class Builder {
        private final ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement();

        public Builder setTitle(String title) {
            element.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            element.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            element.imageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            element.button = button;
            return this;
        }

        /**
         * Gives one object every call, so later setters change it; the Facebook SDK builds anew.
         */
        public ShareMessengerGenericTemplateElement build() {
            return element;
        }
    }
}
