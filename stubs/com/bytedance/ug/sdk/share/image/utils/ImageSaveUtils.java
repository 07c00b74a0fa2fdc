package com.bytedance.ug.sdk.share.image.utils;

// Stand-in for the share library's image saver, which is not served: saves a share's image into the
// device's album (Pictures) once the storage permission is granted, and shrinks an oversized image first.

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import gsdk.library.wrapper_share.ShareExecutor;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareImageHelper;
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback;

public class ImageSaveUtils {
    /** The longest side of an image that a share saves; a longer one is scaled down. */
    static final int MAX_SIDE = 4096;

    public interface ImageSaveCallback {
        void onResult(boolean saved);
    }

    /** Scales the content's image down to MAX_SIDE on its longer side when it is larger. */
    public static void a(SharePanel content) {
        Bitmap bitmap = content == null ? null : content.getImage();
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= MAX_SIDE) {
            return;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        content.setImage(Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true));
    }

    /**
     * Saves the content's image to the album; the callback hears whether it was saved. False (and no
     * callback) when there is no activity or image.
     */
    public static boolean a(final Activity activity, final SharePanel content, final ImageSaveCallback callback) {
        if (activity == null || content == null || content.getImage() == null) {
            return false;
        }
        ShareExecutor.requestPermission(activity, content, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new RequestPermissionsCallback() {
                    @Override
                    public void onGranted() {
                        String path = new ShareImageHelper().saveToCache(content.getImage());
                        boolean saved = path != null && ShareExecutor.saveToAlbum(activity, new File(path),
                                Environment.DIRECTORY_PICTURES) != null;
                        callback.onResult(saved);
                    }

                    @Override
                    public void onDenied(String permission) {
                        callback.onResult(false);
                    }
                });
        return true;
    }
}
