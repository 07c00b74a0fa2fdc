/*
 * Implements the Facebook share channel: each share method checks the SharePanel, records an
 * errorCode or shows a toast on failure, and builds link, photo or video content for a
 * ShareDialog. Images and downloadable videos are resolved asynchronously before the dialog opens.
 * The channel's CallbackManager is placed in FacebookCallbackHolder so that
 * FacebookShareResultHandler can forward activity results to it. Those results reach the
 * FacebookCallback and end in notifyShareResult. notifyShareResult maps the outcome to a
 * ShareResult code, sends it to the ShareEventManager callback, and then clears both that callback
 * and the holder.
 */
package gsdk.impl.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.module.share.impl.facebook.R;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.channel.facebook.helper.FacebookShareWrapper;
import com.bytedance.ug.sdk.share.impl.callback.ImageShareBitmapCallback;
import com.bytedance.ug.sdk.share.impl.callback.VideoShareCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import gsdk.library.wrapper_share.BaseShareChannel;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareEventManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareSdkManager;
import gsdk.library.wrapper_share.ShareToastUtils;
import gsdk.library.wrapper_share.VideoShareUploader;
import gsdk.library.wrapper_share.ShareImageHelper;
import gsdk.library.wrapper_share.ShareFileUris;
import gsdk.library.wrapper_share.VideoDownloadCheck;
import gsdk.library.wrapper_share.PathUris;

public class FacebookShareChannel extends BaseShareChannel {
    public FacebookShareChannel(Context context) {
        super(context);
        // Field initializers run after super(context) returns and before this line, so
        // callbackManager already exists here; constructing another channel replaces the manager
        // held by the singleton.
        FacebookCallbackHolder.getInstance().setCallbackManager(callbackManager);
    }

    /**
     * Every Facebook outcome goes to notifyShareResult: success passes the result, cancel passes
     * two nulls and error passes only the exception.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            handleSuccess(result);
        }

        public void handleSuccess(Sharer.Result result) {
            notifyShareResult(result, null);
        }

        @Override
        public void onCancel() {
            // Both arguments being null is how notifyShareResult recognises a cancel, which gives
            // code 10001.
            notifyShareResult((Sharer.Result) null, (FacebookException) null);
        };

        @Override
        public void onError(FacebookException error) {
            notifyShareResult(null, error);
        };

    };

    /**
     * There is one manager per channel instance; showShareDialog registers callback on it, and
     * FacebookCallbackHolder exposes it to the activity-result handler.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    // 通知分享结果
    private void notifyShareResult(Sharer.Result result, FacebookException error ) {
        ShareEventCallback shareCallback = ShareEventManager.getInstance().getShareEventCallback();
        // Without a ShareEventCallback the method returns before the reset and before the holder
        // is cleared, so the manager stays registered.
        if (shareCallback == null) {
            return;
        }
        // The code depends on which argument is set: a result gives 10000, an error gives 10002,
        // and neither (the cancel path) gives 10001.
        int errorCode;
        if (result != null) {
            errorCode = 10000;
        } else if (error != null) {
            errorCode = 10002;
        } else {
            errorCode = 10001;
        }
        ShareResult shareResult = new ShareResult(errorCode, ShareChannelType.FACEBOOK);

        String postId = null;
        if (result != null) {
            postId = result.getPostId();
        }
        // On success errorMsg is the post id and on cancel it stays null; on error, result is
        // null, so string concatenation gives the text null followed by error.toString().
        shareResult.errorMsg = error != null ? postId + error.toString() : postId;

        // 发Event
        shareCallback.onShareResultEvent(shareResult);

        // 清空状态
        ShareEventManager.getInstance().resetShareEventCallback();
        // After clearing, FacebookShareResultHandler finds no manager and drops later activity
        // results until a new channel is constructed.
        FacebookCallbackHolder.getInstance().clearCallbackManager();
    }

    @Override
    public boolean canShare(SharePanel shareContent) {
        // Every panel is accepted here; the per-type methods do the real checks and return false
        // with an errorCode.
        return true;
    }

    /**
     * Link share needs a non-empty target URL, which is parsed as the content URL. The title becomes the quote
     * only when non-empty.
     */
    @Override
    protected boolean shareWebPage(SharePanel shareContent) {
        // 纯分享链接
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            // Stored in the inherited errorCode field, for the caller to read after false is
            // returned.
            errorCode = 10022;
            return false;
        }

        // Uri.parse does not validate its input, so any non-empty string becomes the content URL.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareContent.getTargetUrl()));
        if (!TextUtils.isEmpty(shareContent.getTitle())) {
            builder.setQuote(shareContent.getTitle());
        }
        ShareLinkContent shareLinkContent = builder.build();

        showShareDialog(shareLinkContent);
        return true;
    }

    @Override
    protected boolean shareText(SharePanel shareContent) {
        // Plain text is not supported by this channel, so every call fails with 10030.
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareMiniApp(SharePanel shareContent) {
        // Mini apps are not supported either, so every call fails with 10040.
        errorCode = 10040;
        return false;
    }

    /**
     * Image share. The order of checks is: app installed, then an image source (its URL or bitmap), then
     * the FacebookShareWrapper.a() check. Each failure shows its toast or records errorCode and returns
     * false.
     */
    @Override
    protected boolean shareImage(SharePanel shareContent) {
        // 未安装
        if (!isInstalled()) {
            // Installation is checked first, so a missing app reports 10011 even when the image is
            // also missing.
            errorCode = 10011;
            ShareToastUtils.showToast(context, 200, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_facebook_not_install);
            return false;
        }

        // Either an image URL or an in-memory bitmap is enough; only when both are missing does
        // the call fail with 10051.
        if (TextUtils.isEmpty(shareContent.getImageUrl()) && shareContent.getImage() == null) {
            errorCode = 10051;
            return false;
        }

        // 分享未开启时提示
        boolean isRead = FacebookShareWrapper.a().size() <= 0;
        if (isRead) {
            ShareToastUtils.showToast(context, 201, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_facebook_not_open);
            return false;
        }

        ShareImageHelper imageShare = new ShareImageHelper();
        // loadBitmap works from the content's URL or bitmap and calls back; on success the flow
        // continues to shareBitmap and the dialog.
        imageShare.loadBitmap(shareContent, new ImageShareBitmapCallback() {
            @Override
            public void onShareSuccess(Bitmap bitmapResult) {
                // A null or recycled bitmap is reported as 10052 through reportFailure instead of reaching
                // SharePhoto.
                if (bitmapResult == null || bitmapResult.isRecycled()) {
                    ShareResult.reportFailure(10052, shareContent);
                    return;
                }
                shareBitmap(bitmapResult);
            }

            @Override
            public void onShareFailed() {
                // A load failure is reported as 10055 through reportFailure.
                ShareResult.reportFailure(10055, shareContent);
            }
        });
        // true means the request was accepted. The bitmap arrives asynchronously, and failures go
        // through reportFailure.
        return true;
    }

    /**
     * Video share. It uses the same installed and FacebookShareWrapper.a() checks as the image
     * path, but needs a non-empty video URL.
     */
    @Override
    protected boolean shareVideo(SharePanel shareContent) {
        // 未安装
        if (!isInstalled()) {
            errorCode = 10011;
            ShareToastUtils.showToast(context, 200, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_facebook_not_install);
            return false;
        }
        if (TextUtils.isEmpty(shareContent.getVideoUrl())) {
            // An empty video URL fails with 10061 before the enable check runs.
            errorCode = 10061;
            return false;
        }

        boolean isRead = FacebookShareWrapper.a().size() <= 0;
        if (isRead) {
            // As in shareImage, this branch returns false without changing errorCode.
            ShareToastUtils.showToast(context, 201, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_facebook_not_open);
            return false;
        }

        // When VideoDownloadCheck.needsDownload rejects the video URL, the path becomes a Uri synchronously through ShareFileUris.uriOf.
        // Otherwise VideoShareUploader resolves it asynchronously.
        if (!VideoDownloadCheck.needsDownload(shareContent.getVideoUrl())) {
            shareVideo(ShareFileUris.uriOf(context, shareContent.getVideoUrl(), true));
            return true;
        }

        // prepareVideo hands back a path string, which PathUris.uriOf turns into the local Uri for
        // ShareVideo.
        VideoShareUploader videoManager = new VideoShareUploader();
        videoManager.prepareVideo(shareContent, new VideoShareCallback() {
            @Override
            public void onShareSuccess(String shareData) {
                // An empty path ends the share with no result reported and no dialog shown.
                if (TextUtils.isEmpty(shareData)) {
                    return;
                }
                shareVideo(PathUris.uriOf(shareData));
            }

            @Override
            public void onShareFailed() {
                // A preparation failure is reported as 10066.
                ShareResult.reportFailure(10066, shareContent);
            }
        });
        return true;
    }

    @Override
    public String getPackageName() {
        // Package of the Facebook Android app, the same value as
        // FacebookShareChannelDepend.PACKAGE_NAME.
        return "com.facebook.katana";
    }

    /**
     * Wraps the bitmap as the single photo of a SharePhotoContent and shows it in the dialog.
     */
    public void shareBitmap(Bitmap bitmap) {
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        showShareDialog(photoContent);
    }

    private void shareVideo(Uri localVideo) {
        // A null Uri stops the share silently, with nothing reported.
        if (localVideo == null) {
            return;
        }
        ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(localVideo).build();
        ShareVideoContent videoContent = new ShareVideoContent.Builder().setVideo(shareVideo).build();
        showShareDialog(videoContent);
    }

    private void showShareDialog(ShareContent<?, ?> shareContent) {
        // With no activity, or when canShow is false, nothing is shown, onShareLaunched() is not
        // called and no result is reported.
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // A new ShareDialog is built for each share. Registering callback on callbackManager
        // before show is what lets the forwarded activity result reach notifyShareResult.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        if (shareDialog.canShow(shareContent)) {
            shareDialog.show(shareContent);
            onShareLaunched();
        }
    }
}
