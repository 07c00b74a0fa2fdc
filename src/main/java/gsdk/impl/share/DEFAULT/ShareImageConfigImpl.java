/*
 * Loads a share image as a Bitmap with Glide, using the application context from the main internal
 * service. It reports the outcome to a TTGetImageCallback: the decoded bitmap on success, a bare
 * failure otherwise.
 */
package gsdk.impl.share.DEFAULT;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.api.callback.TTGetImageCallback;
import com.bytedance.ttgame.module.share.api.depend.ITTShareImageConfig;

/**
 * 分享图片配置
 */
public class ShareImageConfigImpl implements ITTShareImageConfig {
    @Override
    public void getImageBitmap(String url, TTGetImageCallback imageCallback) {
        // A null or empty URL returns without calling the callback, so a caller waiting on it gets
        // neither success nor failure.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {

                    // Helper called from onResourceReady that hands the bitmap to the callback;
                    // transition is accepted but not used.
                    public void deliverBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageCallback != null) {
                            imageCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        deliverBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // super runs first so the target's own failure handling completes before
                        // the callback is notified.
                        super.onLoadFailed(errorDrawable);
                        if (imageCallback != null) {
                            imageCallback.onFailed();
                        }
                    }
                });
    }
}
