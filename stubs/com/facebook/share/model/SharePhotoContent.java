package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's photo content (the SDK is not used here). */
public class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
    private final List<SharePhoto> photos = new ArrayList<>();

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("photos", photos.size());
        return bundle;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            // Drops a photo without a bitmap; the Facebook SDK's addPhoto skips only null.
            if (photo != null && photo.getBitmap() != null) {
                content.photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
