/*
 * Share action for the Instagram package. canShare reports failure code 10011 and shows a
 * not-installed toast when the app is missing. performShare never shares: it sets errorCode to
 * 10030 and returns false. The package name is read from InstagramChannelDepend, so both classes
 * check the same app.
 */
package gsdk.impl.share.instagram;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.instagram.R;

import gsdk.library.wrapper_share.BaseShare;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareToastUtils;

public class InstagramShare extends BaseShare {
    public InstagramShare(Context mContext) {
        super(mContext);
    }

    @Override
    public boolean canShare(SharePanel panel) {
        boolean canShare = true;
        if (!isInstalled()) {
            canShare = false;
            ShareResult.reportFailure(10011, panel);
            ShareToastUtils.showToast(actionType, 202, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_instagram_not_install);
        }
        return canShare;
    }

    @Override
    protected boolean performShare(SharePanel panel) {
        // Every direct share attempt fails with 10030 left in errorCode.
        errorCode = 10030;
        return false;
    }

    @Override
    public String getPackageName() {
        return InstagramChannelDepend.PACKAGE_NAME;
    }
}
