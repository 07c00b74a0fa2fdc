package com.facebook.share.model;

import android.os.Bundle;

/** Stand-in for the Facebook SDK's Messenger template content (the SDK is not used here). */
public class ShareMessengerGenericTemplateContent
        extends ShareContent<ShareMessengerGenericTemplateContent, ShareMessengerGenericTemplateContent.Builder> {
    private ShareMessengerGenericTemplateElement element;
    private String pageId;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        if (element != null) {
            bundle.putString("title", element.title);
            bundle.putString("subtitle", element.subtitle);
            bundle.putString("image", element.imageUrl == null ? null : element.imageUrl.toString());
            bundle.putString("link", element.button == null ? null : String.valueOf(element.button.url));
        }
        return bundle;
    }

    public static class Builder {
        private final ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent();

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            content.element = element;
            return this;
        }

        public Builder setPageId(String pageId) {
            content.pageId = pageId;
            return this;
        }

        /**
         * Gives the same object on every call, so setters used after build change it; the Facebook
         * SDK builds a new one each time.
         */
        public ShareMessengerGenericTemplateContent build() {
            return content;
        }
    }
}
