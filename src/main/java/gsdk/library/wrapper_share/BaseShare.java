/*
 * Base of the app share channels. doShare records the panel, asks canShare, then runs tryShare,
 * and reports a failure code only when the share did not start. Subclasses name the target package
 * and may override canShare, tryShare or performShare. Once the app opens, onShareLaunched tells
 * the panel's event callback.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;

/**
 * A channel that shares to an app: doShare checks canShare (which reports its own refusal), then
 * tryShare. By default tryShare hands text and links to the app with a system intent, and anything
 * else to performShare, the channel's own share, which has none here. A share that does not start is
 * reported with errorCode (10002 when the channel set none).
 */
public abstract class BaseShare implements IShare {
    /** The context the channel was created with (it shows the channel's toasts). */
    protected Context actionType;
    /**
     * Set by a subclass during a share to give a specific failure code; doShare clears it to 0
     * first.
     */
    protected int errorCode;
    /**
     * The panel of the current doShare call, read later by onShareLaunched.
     */
    protected SharePanel sharePanel;

    public BaseShare(Context context) {
        this.actionType = context;
    }

    @Override
    public boolean doShare(SharePanel panel) {
        // Clearing first keeps a code from an earlier failed share out of this share's report.
        errorCode = 0;
        sharePanel = panel;
        if (!canShare(panel)) {
            return false;
        }
        if (tryShare(panel)) {
            return true;
        }
        ShareResult.reportFailure(errorCode != 0 ? errorCode : 10002, panel);
        return false;
    }

    public boolean canShare(SharePanel panel) {
        return true;
    }

    protected boolean tryShare(SharePanel panel) {
        // The intent route goes first, and performShare runs only when that route declines.
        return shareByIntent(panel) || performShare(panel);
    }

    protected boolean performShare(SharePanel panel) {
        return false;
    }

    public abstract String getPackageName();

    public boolean isInstalled() {
        return ShareUtils.isAppInstalled(getPackageName());
    }

    /**
     * The channel's app has been opened with the share. A channel whose result never comes back (it
     * has no IShareHandler) counts as shared from here on.
     */
    protected void onShareLaunched() {
        SharePanel panel = sharePanel;
        ShareChannelType channel = panel == null ? null : panel.getShareChannel();
        ShareEventCallback callback = panel == null ? null : panel.getEventCallback();
        if (callback != null) {
            callback.onWillLaunchThirdAppEvent(channel);
        }
        IShareChannelDepend depend = ShareChannelManager.getChannelDepend(channel);
        // This is the only place that sends code 10000; a channel with both a depend and a handler
        // sends nothing here.
        if (depend == null || depend.getChannelHandler() == null) {
            ShareResult.reportFailure(10000, panel);
        }
    }

    /** Text or a link, sent to the app with ACTION_SEND. */
    private boolean shareByIntent(SharePanel panel) {
        String text = ShareExecutor.shareText(panel);
        ShareContentType type = panel.getShareContentType();
        // Empty text, or content other than TEXT or H5, falls through to performShare, so a TEXT
        // share with no text does too.
        if (TextUtils.isEmpty(text) || (type != ShareContentType.TEXT && type != ShareContentType.H5)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setPackage(getPackageName());
        // A failed start returns false without calling onShareLaunched, so doShare then reports
        // errorCode, or 10002 if no code was set.
        if (!ShareExecutor.start(panel, intent)) {
            return false;
        }
        onShareLaunched();
        return true;
    }
}
