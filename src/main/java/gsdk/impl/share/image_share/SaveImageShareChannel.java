package gsdk.impl.share.image_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ttgame.module.share.impl.saveimage.R;
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.image.utils.ImageSaveUtils;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareSdkManager;
import gsdk.library.wrapper_share.ShareToastUtils;
import gsdk.library.wrapper_share.BuiltInShareChannel;

/**
 * 保存图片渠道
 */
public class SaveImageShareChannel extends BuiltInShareChannel {

    public SaveImageShareChannel(Context context) {
        super(context);
    }

    /**
     * currentContent is set before branching, so it holds this request on both paths.
     */
    @Override
    public boolean doShare(SharePanel shareContent) {
        currentContent = shareContent;
        // When the app hides the save-image preview dialog the image is saved locally. Otherwise
        // the request goes to ImageShareDispatcher.
        if (ShareConfigManager.getInstance().isHideSaveImagePreviewDialog()) {
            return downloadAndSave(shareContent);
        }

        return ImageShareDispatcher.getInstance().share(context, ShareChannelType.IMAGE_SHARE, shareContent);
    }

    /**
     * A bitmap already in the content is saved directly. Otherwise its hidden image URL is
     * downloaded first, and an empty URL fails at once with a toast and result 10002.
     */
    private boolean downloadAndSave(final SharePanel shareContent) {
        if (shareContent.getImage() == null) {
            if (TextUtils.isEmpty(shareContent.getHiddenImageUrl())) {
                showSaveResult(false, shareContent);
                return false;
            }
            ShareConfigManager.getInstance().getImageBitmap(shareContent.getHiddenImageUrl(), new GetImageCallback() {
                @Override
                public void onSuccess(Bitmap image) {
                    shareContent.setImage(image);
                    saveBitmap(shareContent);
                }

                @Override
                public void onFailed() {
                    showSaveResult(false, shareContent);
                }
            });
            // true only means the download started. The save outcome is reported later through
            // showSaveResult.
            return true;
        }
        return saveBitmap(shareContent);
    }

    /**
     * 保存图片
     *
     * @param shareContent 分享内容
     */
    private boolean saveBitmap(final SharePanel shareContent) {
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        return ImageSaveUtils.a(activity, shareContent, new ImageSaveUtils.ImageSaveCallback() {
            @Override
            public void onResult(boolean result) {
                showSaveResult(result, shareContent);
            }
        });
    }

    /**
     * 显示保存结果
     *
     * @param result       成功或失败
     * @param shareContent 分享内容
     */
    private void showSaveResult(boolean result, SharePanel shareContent) {
        // Toast 8 or 9 is shown first, then reportFailure gets 10000 or 10002, the same codes the
        // Facebook channel uses for success and error.
        if (result) {
            ShareToastUtils.showToast(context, 8, R.string.share_sdk_had_saved_to_album);
        } else {
            ShareToastUtils.showToast(context, 9, R.string.share_sdk_image_share_save_failed);
        }
        // 发回调
        ShareResult.reportFailure(result ? 10000 : 10002, shareContent);
    }
}
