/*
 * Gets a share's image ready for channels in two forms. loadBitmap hands back the bitmap already
 * on the content, or asks the app's image config to fetch it from the content's url. saveToCache
 * writes a bitmap to a PNG file in the cache so a channel can pass it on by path. Neither method
 * throws on failure: the callback gets onShareFailed, or the path is null.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.impl.callback.ImageShareBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A share's image: as a bitmap (loaded when the content has only its url), and as a file. */
public class ShareImageHelper {

    /** The content's bitmap, or the one loaded from its image url through the app's image config. */
    public void loadBitmap(SharePanel content, final ImageShareBitmapCallback callback) {
        // A bitmap already set wins over the url, so no load happens, and the callback runs at
        // once on the caller's thread.
        if (content.getImage() != null) {
            callback.onShareSuccess(content.getImage());
            return;
        }
        // With no bitmap and a null or empty url there is nothing to load, so the call fails at
        // once.
        if (TextUtils.isEmpty(content.getImageUrl())) {
            callback.onShareFailed();
            return;
        }
        ShareConfigManager.getInstance().getImageBitmap(content.getImageUrl(), new GetImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                callback.onShareSuccess(bitmap);
            }

            @Override
            public void onFailed() {
                callback.onShareFailed();
            }
        });
    }

    /** Writes the bitmap as a PNG into the app's cache (share_image/) and returns its path; null on failure. */
    public String saveToCache(Bitmap bitmap) {
        Context context = ShareSdkManager.getInstance().getApplication();
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "share_image");
        // nanoTime in the name gives each save its own file, so a new save does not overwrite an
        // earlier one.
        File file = new File(dir, "image_" + System.nanoTime() + ".png");
        // mkdirs runs only when the directory is missing; if it can't be made there is nowhere to
        // write, so the result is null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is ignored for lossless PNG. A false from compress gives null just as an
            // IOException does, and try-with-resources closes the stream in both cases.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            ShareLogger.e("can not write " + file + ": " + e);
            return null;
        }
    }
}
