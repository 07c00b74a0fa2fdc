package gsdk.impl.share.image_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.ShareData;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.SharePanelConfig;
import gsdk.library.wrapper_share.ShareSdkManager;
import gsdk.library.wrapper_share.LongImagePanelMonitor;
import gsdk.library.wrapper_share.BuiltInShareChannel;
import gsdk.library.wrapper_share.ShareLoadingIndicator;

import java.lang.ref.WeakReference;

/**
 * Shows the long-image share panel once a bitmap is available, either the content's own or downloaded
 * from its hidden image URL.
 */
public class LongImageShareChannel extends BuiltInShareChannel {

    public LongImageShareChannel(Context context) {
        super(context);
    }

    @Override
    public boolean doShare(SharePanel shareContent) {
        // currentContent is assigned before the null check, so a null request also replaces it.
        currentContent = shareContent;
        if (shareContent == null) {
            return false;
        }
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // An existing bitmap wins over the URL. With neither one, the method returns false.
        if (shareContent.getImage() != null) {
            showLongImagePanel(activity, shareContent);
            return true;
        } else if (!TextUtils.isEmpty(shareContent.getHiddenImageUrl())) {
            // ShareLoadingIndicator.show(shareContent) is paired with ShareLoadingIndicator.dismiss() on both success and failure.
            ShareLoadingIndicator.show(shareContent);
            // The weak reference keeps a pending download from holding the activity. If the
            // activity is gone, the panel is skipped silently.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            ShareConfigManager.getInstance().getImageBitmap(shareContent.getHiddenImageUrl(), new GetImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    ShareLoadingIndicator.dismiss();
                    // Panel work is posted to the main looper, so it runs there whichever thread
                    // delivers the image.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            Activity act = activityRef.get();
                            if (act == null) {
                                return;
                            }
                            if (shareContent != null) {
                                shareContent.setImage(bitmap);
                                showLongImagePanel(act, shareContent);
                            }
                        }
                    });
                }

                // A failed download reports nothing beyond ShareLoadingIndicator.dismiss().
                @Override
                public void onFailed() {
                    ShareLoadingIndicator.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Every early exit reports LongImagePanelMonitor.report(1, elapsed ms). Only a successful handler.show() reports 0.
     */
    private void showLongImagePanel(Activity activity, SharePanel shareContent) {
        long beginTime = System.currentTimeMillis();
        ShareData extra = shareContent.getShareData();
        // The long-image settings must come in the extra as a LongImageContentHolder with non-null
        // content.
        if (extra == null || extra.getExtra() == null || !(extra.getExtra() instanceof LongImageContentHolder)) {
            LongImagePanelMonitor.report(1, System.currentTimeMillis() - beginTime);
            return;
        }
        SharePanelConfig longImageContent = ((LongImageContentHolder) extra.getExtra()).getContent();
        if (longImageContent == null) {
            LongImagePanelMonitor.report(1, System.currentTimeMillis() - beginTime);
            return;
        }

        // The type is set before setRequest copies the request into the builder.
        shareContent.setShareChannel(ShareChannelType.LONG_IMAGE);
        SharePanelConfig.SharePanelBuilder content = new SharePanelConfig.SharePanelBuilder(activity);
        content.setRequest(shareContent);
        // 用长图配置覆盖分享参数，未配置的部分沿用原始内容
        if (!TextUtils.isEmpty(longImageContent.getTitle())) {
            content.setTitle(longImageContent.getTitle());
        }
        // For the description and channel, a non-empty long-image value wins, and the request's
        // text or panel id is the fallback. Null objects leave the builder's value as copied.
        if (!TextUtils.isEmpty(longImageContent.getDescription())) {
            content.setDescription(longImageContent.getDescription());
        } else {
            content.setDescription(shareContent.getText());
        }
        if (!TextUtils.isEmpty(longImageContent.getChannel())) {
            content.setChannel(longImageContent.getChannel());
        } else {
            content.setChannel(shareContent.getPanelId());
        }
        if (longImageContent.getExtraData() != null) {
            content.setExtraData(longImageContent.getExtraData());
        }
        if (longImageContent.getActionCallback() != null) {
            content.setActionCallback(longImageContent.getActionCallback());
        }
        if (longImageContent.getItemsCallback() != null) {
            content.setItemsCallback(longImageContent.getItemsCallback());
        }
        if (longImageContent.getPanel() != null) {
            content.setPanel(longImageContent.getPanel());
        }

        SharePanelConfig newLongImageContent = content.build();

        ISharePanel sharePanelView = newLongImageContent.getPanel();
        // A panel supplied in the settings is used as is, with the request taken from the config.
        // Otherwise a panel is built, and null aborts.
        if (sharePanelView != null) {
            shareContent = newLongImageContent.getRequest();
            shareContent.setPanelId("undefined");
        } else {
            // 创建面板
            sharePanelView = ShareConfigManager.getInstance().getSharePanel(newLongImageContent.getActivity(),
                    newLongImageContent.getRequest());
            if (sharePanelView == null) {
                LongImagePanelMonitor.report(1, System.currentTimeMillis() - beginTime);
                return;
            }
        }
        final LongImageItemClickHandler handler = new LongImageItemClickHandler(newLongImageContent, sharePanelView);
        boolean isSuccess = handler.show();
        LongImagePanelMonitor.report(isSuccess ? 0 : 1, System.currentTimeMillis() - beginTime);
    }
}
