package gsdk.impl.share.image_share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.image.utils.ImageSaveUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareContentType;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.SharePanelConfig;
import gsdk.library.wrapper_share.ShareImageHelper;
import gsdk.library.wrapper_share.SharePanelController;

/**
 * Click handler for the long-image panel. Non-image-share items get the bitmap written to a path
 * and the content retyped as ShareContentType.IMAGE.
 */
public class LongImageItemClickHandler extends SharePanelController {

    public LongImageItemClickHandler(SharePanelConfig content, ISharePanel sharePanel) {
        super(content, sharePanel);
    }

    @Override
    protected void shareThroughItem(IPanelItem panelItem, View view, SharePanel shareContent) {
        // A null activity from activityRef means the panel's activity is gone, so the click is ignored.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Image-share items receive the request unchanged.
        if (shareContent.getShareChannel() == ShareChannelType.IMAGE_SHARE) {
            panelItem.onItemClick(activity, view, shareContent);
            return;
        }
        if (shareContent.getImage() == null) {
            return;
        }

        ImageSaveUtils.a(shareContent);
        ShareImageHelper imageShare = new ShareImageHelper();
        String imagePath = imageShare.saveToCache(shareContent.getImage());
        // An empty path drops the click without calling the item.
        if (!TextUtils.isEmpty(imagePath)) {
            shareContent.setImageUrl(imagePath);
            shareContent.setShareContentType(ShareContentType.IMAGE);
            shareContent.setSystemShareType(ShareContentType.IMAGE);
            panelItem.onItemClick(activity, view, shareContent);
        }
    }
}
