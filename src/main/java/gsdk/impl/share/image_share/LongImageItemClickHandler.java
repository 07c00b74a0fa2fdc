package gsdk.impl.share.image_share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.image.utils.ImageSaveUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.ae;
import gsdk.library.wrapper_share.af;
import gsdk.library.wrapper_share.au;
import gsdk.library.wrapper_share.ca;
import gsdk.library.wrapper_share.p;
import gsdk.library.wrapper_share.q;

/**
 * Click handler for the long-image panel. Non-image-share items get the bitmap written to a path
 * and the content retyped as q.IMAGE.
 */
public class LongImageItemClickHandler extends ca {

    public LongImageItemClickHandler(ae content, ISharePanel sharePanel) {
        super(content, sharePanel);
    }

    @Override
    protected void a(IPanelItem panelItem, View view, p shareContent) {
        // A null activity from c means the panel's activity is gone, so the click is ignored.
        Activity activity = c.get();
        if (activity == null) {
            return;
        }
        // Image-share items receive the request unchanged.
        if (shareContent.m() == af.IMAGE_SHARE) {
            panelItem.onItemClick(activity, view, shareContent);
            return;
        }
        if (shareContent.d() == null) {
            return;
        }

        ImageSaveUtils.a(shareContent);
        au imageShare = new au();
        String imagePath = imageShare.a(shareContent.d());
        // An empty path drops the click without calling the item.
        if (!TextUtils.isEmpty(imagePath)) {
            shareContent.e(imagePath);
            shareContent.a(q.IMAGE);
            shareContent.b(q.IMAGE);
            panelItem.onItemClick(activity, view, shareContent);
        }
    }
}
