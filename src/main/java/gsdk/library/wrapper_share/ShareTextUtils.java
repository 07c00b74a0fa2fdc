/*
 * Looks up the texts that share dialogs show.
 */
package gsdk.library.wrapper_share;

import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;

import gsdk.impl.share.DEFAULT.ShareChannelResources;

/** Texts the dialogs show about a share. */
public final class ShareTextUtils {
    private ShareTextUtils() {
    }

    /** The channel's name as the panel shows it. */
    public static String getTargetName(ShareChannelType channel) {
        // The channel's registered depend supplies the name. A channel without one falls back to
        // the title in ShareChannelResources.
        IShareChannelDepend depend = ShareChannelManager.getChannelDepend(channel);
        return depend != null ? depend.getChannelName() : ShareChannelResources.getChannelTitle(channel);
    }
}
