/*
 * Stands for one channel on the share panel. The panel reads its label and icon from it, and a
 * click points the shared content at this item's channel and hands it to ShareExecutor with the
 * clicking activity.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.view.View;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

/** A panel item of one channel: a click shares the content there. */
class SharePanelItem implements IPanelItem {
    private final ShareChannelType channel;
    private final int iconId;
    private final String text;

    SharePanelItem(ShareChannelType channel, int iconId, String text) {
        this.channel = channel;
        this.iconId = iconId;
        this.text = text;
    }

    @Override
    public int getTextId() {
        // Zero means no text resource, so the label comes from getTextStr instead.
        return 0;
    }

    @Override
    public String getTextStr() {
        return text;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public Object getItemType() {
        return channel;
    }

    @Override
    public void onItemClick(Activity activity, View view, SharePanel content) {
        // The channel is set before sharing so that the content handed to ShareExecutor carries
        // this item's channel.
        content.setShareChannel(channel);
        ShareExecutor.share(activity, content);
    }
}
