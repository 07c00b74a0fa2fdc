package gsdk.impl.share.image_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ttgame.module.share.impl.saveimage.R;
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.image.utils.ImageSaveUtils;

import gsdk.library.wrapper_share.af;
import gsdk.library.wrapper_share.am;
import gsdk.library.wrapper_share.bo;
import gsdk.library.wrapper_share.cs;
import gsdk.library.wrapper_share.p;
import gsdk.library.wrapper_share.t;

/**
 * 保存图片渠道
 */
public class SaveImageShareChannel extends bo {

    public SaveImageShareChannel(Context context) {
        super(context);
    }

    /**
     * b is set before branching, so it holds this request on both paths.
     */
    @Override
    public boolean doShare(p shareContent) {
        b = shareContent;
        // When am.a().af() is true the image is saved locally. Otherwise the request goes to
        // ImageShareDispatcher.
        if (am.a().af()) {
            return downloadAndSave(shareContent);
        }

        return ImageShareDispatcher.getInstance().share(a, af.IMAGE_SHARE, shareContent);
    }

    /**
     * A bitmap already in d() is saved directly. Otherwise u() is downloaded first, and an empty
     * u() fails at once with a toast and result 10002.
     */
    private boolean downloadAndSave(final p shareContent) {
        if (shareContent.d() == null) {
            if (TextUtils.isEmpty(shareContent.u())) {
                showSaveResult(false, shareContent);
                return false;
            }
            am.a().a(shareContent.u(), new GetImageCallback() {
                @Override
                public void onSuccess(Bitmap image) {
                    shareContent.a(image);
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
    private boolean saveBitmap(final p shareContent) {
        Activity activity = am.a().z();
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
    private void showSaveResult(boolean result, p shareContent) {
        // Toast 8 or 9 is shown first, then t.a gets 10000 or 10002, the same codes the Facebook
        // channel uses for success and error.
        if (result) {
            cs.a(a, 8, R.string.share_sdk_had_saved_to_album);
        } else {
            cs.a(a, 9, R.string.share_sdk_image_share_save_failed);
        }
        // 发回调
        t.a(result ? 10000 : 10002, shareContent);
    }
}
