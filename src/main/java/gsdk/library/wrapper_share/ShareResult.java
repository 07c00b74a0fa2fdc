/*
 * Turns the end of a share into a ShareResult for the content's event callback. When that callback
 * belongs to the share ShareEventManager holds as in progress, it also ends that share.
 */
package gsdk.library.wrapper_share;

import android.os.Bundle;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

/**
 * The outcome of a share in the library's codes: 10000 shared, 10001 cancelled, 10002 failed,
 * 10011 app not installed, 10014 channel not available, 10016 no activity; 1002x link, 1003x text,
 * 1005x image and 1006x video content errors. errorMsg carries the channel's own text (a post id).
 */
public class ShareResult {
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public Bundle extraBundle;
    public String transaction;
    public ShareChannelType shareChannelType;

    public ShareResult(int errorCode, ShareChannelType shareChannelType) {
        this.errorCode = errorCode;
        this.shareChannelType = shareChannelType;
    }

    /**
     * Sends the code as the result of the content's share to its event callback; when that share is
     * the one in progress (ShareEventManager), it is done. Success (10000) goes this way too.
     */
    public static void reportFailure(int errorCode, SharePanel sharePanel) {
        ShareEventManager manager = ShareEventManager.getInstance();
        ShareEventCallback callback = sharePanel == null ? null : sharePanel.getEventCallback();
        ShareLogger.i("share result " + errorCode + " on " + (sharePanel == null ? null : sharePanel.getShareChannel()));
        // Only the current share's callback clears the manager, so a late result from an older
        // share leaves the share in progress untouched.
        if (callback != null && callback == manager.getShareEventCallback()) {
            manager.resetShareEventCallback();
        }
        // With no content or no callback, the result is only logged. The result's channel is
        // whatever the content holds at this moment.
        if (callback != null) {
            callback.onShareResultEvent(new ShareResult(errorCode, sharePanel == null ? null : sharePanel.getShareChannel()));
        }
    }
}
