/*
 * Resolves an icon resource id and a display title for a share channel, preferring the channel
 * dependency registered with ShareChannelManager and falling back to built-in values for copy
 * link, system share and SMS.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;

import gsdk.library.wrapper_share.ShareChannelManager;
import gsdk.library.wrapper_share.ShareChannelType;

public class ShareChannelResources {

    /**
     * Channel 图标
     */
    public static int getChannelIconRes(ShareChannelType channel) {

        // A registered channel supplies its own icon, and the switch runs only when the lookup
        // gives null.
        IShareChannelDepend shareChannelDepend = ShareChannelManager.getChannelDepend(channel);

        if (null != shareChannelDepend) {
            return shareChannelDepend.getChannelIcon();
        }
        switch (channel) {
            case COPY_LINK:
                return R.drawable.share_sdk_share_icon_copylink;
            case SYSTEM:
                return R.drawable.share_sdk_share_icon_system;
            case SMS:
                return R.drawable.share_sdk_share_icon_sms;
            default:
                // Other unregistered channels get 0, which Android never uses as a valid resource
                // id.
                return 0;
        }
    }

    public static String getChannelTitle(ShareChannelType channel) {
        IShareChannelDepend shareChannelDepend = ShareChannelManager.getChannelDepend(channel);

        if (null != shareChannelDepend) {
            return shareChannelDepend.getChannelName();
        }

        switch (channel) {
            case COPY_LINK:
                return "复制链接";
            case SYSTEM:
                return "系统分享";
            case SMS:
                return "短信";
            default:
                // Other unregistered channels get an empty title.
                return "";
        }
    }
}
