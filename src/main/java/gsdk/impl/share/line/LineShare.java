/*
 * Share action for LINE. When the app is missing, canShare reports failure 10011 and shows the
 * LINE not-installed toast. performShare never shares; it records errorCode 10030 and returns
 * false. The package is taken from LineChannelDepend, so both classes check the same app.
 */
package gsdk.impl.share.line;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.line.R;

import gsdk.library.wrapper_share.BaseShare;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareToastUtils;

public class LineShare extends BaseShare {
    public LineShare(Context mContext) {
        super(mContext);
    }

    @Override
    public boolean canShare(SharePanel panel) {
        boolean canShare = true;
        if (!isInstalled()) {
            canShare = false;
            ShareResult.reportFailure(10011, panel);
            ShareToastUtils.showToast(actionType, 204, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_line_not_install);
        }
        return canShare;
    }

    @Override
    protected boolean performShare(SharePanel panel) {
        // Every direct share attempt fails with 10030 in errorCode.
        errorCode = 10030;
        return false;
    }

    @Override
    public String getPackageName() {
        return LineChannelDepend.PACKAGE_NAME;
    }
}
