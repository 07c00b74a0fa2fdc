/*
 * Routes an image share to the image token dialog. A hidden image URL is downloaded to a bitmap
 * first; otherwise an existing bitmap is used directly. The download runs behind a loading
 * indicator and finishes on the main thread, holding the activity only weakly. showTokenDialog
 * picks a dialog and passes it, together with the activity and content, to AppLogManager to show.
 * A current activity from ShareSdkManager must exist before any work starts.
 */
package gsdk.impl.share.image_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareSdkManager;
import gsdk.library.wrapper_share.ShareLoadingIndicator;

import java.lang.ref.WeakReference;

/**
 * 图片分享调度器
 */
public class ImageShareDispatcher {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile ImageShareDispatcher instance;

    private ImageShareDispatcher() {
    }

    public static ImageShareDispatcher getInstance() {
        if (instance == null) {
            synchronized (ImageShareDispatcher.class) {
                if (instance == null) {
                    instance = new ImageShareDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 调度入口
     */
    public boolean share(Context context, ShareChannelType actionType, SharePanel shareContent) {
        if (shareContent == null || actionType == null) {
            return false;
        }
        return shareImageFromSource(shareContent);
    }

    /**
     * 获取图片数据并处理
     *
     * @param shareContent 分享内容
     */
    private boolean shareImageFromSource(final SharePanel shareContent) {
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // A non-empty hidden image URL takes precedence over an existing bitmap, and the bitmap is
        // re-downloaded.
        if (!TextUtils.isEmpty(shareContent.getHiddenImageUrl())) {
            final String imageUrl = shareContent.getHiddenImageUrl();
            ShareLoadingIndicator.show(shareContent);
            // The weak reference lets the activity be collected while the download runs; if the
            // activity is gone when the bitmap arrives, nothing is shown.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            ShareConfigManager.getInstance().getImageBitmap(imageUrl, new GetImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    ShareLoadingIndicator.dismiss();
                    // Whatever thread delivers onSuccess, the bitmap and dialog work is posted to
                    // the main looper, because Android dialogs must be shown on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or recycled bitmap ends the flow silently; the caller has
                            // already received true.
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            Activity act = activityRef.get();
                            if (act == null) {
                                return;
                            }
                            if (shareContent != null) {
                                shareContent.setImage(bitmap);
                                showTokenDialog(act, shareContent);
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // A failed download only hides the indicator; no result is reported, and share
                    // has already returned true.
                    ShareLoadingIndicator.dismiss();
                }
            });
            // Here true means the download started, not that a dialog was shown.
            return true;
        } else if (shareContent.getImage() != null) {
            return showTokenDialog(activity, shareContent);
        }
        // With neither a hidden URL nor a bitmap there is nothing to share.
        return false;
    }

    /**
     * 弹出图片口令弹窗
     */
    private boolean showTokenDialog(Activity act,
                                    SharePanel shareContent) {
        boolean ret = false;
        // The share's own dialog is preferred, with the UI config's as the fallback. When both are
        // null, the method returns false.
        if (act != null && shareContent != null && shareContent.getImage() != null) {
            IImageTokenDialog tokenDialogBuilder;
            tokenDialogBuilder = shareContent.getImageTokenDialog();
            if (tokenDialogBuilder == null) {
                tokenDialogBuilder = ShareConfigManager.getInstance().getImageTokenDialog(act);
                if (tokenDialogBuilder == null) {
                    return ret;
                }
            }
            // AppLogManager receives the activity, the content and the chosen dialog, and its
            // showTokenDialog displays the dialog; the method reports success once that call
            // returns.
            AppLogManager logManager = new AppLogManager(act, shareContent, tokenDialogBuilder);
            logManager.showTokenDialog();
            ret = true;
        }
        return ret;
    }
}
