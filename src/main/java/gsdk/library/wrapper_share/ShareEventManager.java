/*
 * A single process-wide slot for the event callback. ShareExecutor.share writes the content's
 * callback here before any share runs, so a channel that answers later can find the callback after
 * its share call has returned. resetShareEventCallback clears the slot.
 */
package gsdk.library.wrapper_share;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

/**
 * Holds the event callback of the share in progress, for the channels whose result comes back later
 * (through an activity result): they report to it once and reset it.
 */
public class ShareEventManager {
    private static final ShareEventManager INSTANCE = new ShareEventManager();
    /**
     * volatile, because the answer may be read on a different thread from the one that set the
     * callback. There is only one slot, so a new share replaces the callback of a share still
     * pending.
     */
    private volatile ShareEventCallback shareEventCallback;

    private ShareEventManager() {
    }

    public static ShareEventManager getInstance() {
        return INSTANCE;
    }

    public ShareEventCallback getShareEventCallback() {
        return shareEventCallback;
    }

    void setShareEventCallback(ShareEventCallback callback) {
        shareEventCallback = callback;
    }

    public void resetShareEventCallback() {
        shareEventCallback = null;
    }
}
