/*
 * Maps a wrapper ShareChannelType to the host TTShareItemType of the same name, returning null
 * when there is no counterpart.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import gsdk.library.wrapper_share.ShareChannelType;

public class ShareChannelMapper {

    /**
     * wrapper 到 host 的渠道映射
     *
     * @return host TTShareItemType
     */
    public static TTShareItemType toShareItemType(ShareChannelType channel) {
        // A null channel yields null before reaching the switch, where switching on a null enum
        // would throw NullPointerException.
        if (null == channel) {
            return null;
        }

        // Each case pairs constants with matching names, so WX_TIMELINE becomes
        // TTShareItemType.WX_TIMELINE; a new wrapper channel needs a case here or it drops to the
        // default.
        switch (channel) {
            case WX:
                return TTShareItemType.WX;
            case WX_TIMELINE:
                return TTShareItemType.WX_TIMELINE;
            case QQ:
                return TTShareItemType.QQ;
            case QZONE:
                return TTShareItemType.QZONE;
            case SYSTEM:
                return TTShareItemType.SYSTEM;
            case COPY_LINK:
                return TTShareItemType.COPY_LINK;
            case DINGDING:
                return TTShareItemType.DINGDING;
            case DOUYIN:
                return TTShareItemType.DOUYIN;
            case DOUYIN_IM:
                return TTShareItemType.DOUYIN_IM;
            case WEIBO:
                return TTShareItemType.WEIBO;
            case FACEBOOK:
                return TTShareItemType.FACEBOOK;
            case LINE:
                return TTShareItemType.LINE;
            case WHATSAPP:
                return TTShareItemType.WHATSAPP;
            case INSTAGRAM:
                return TTShareItemType.INSTAGRAM;
            case TIKTOK:
                return TTShareItemType.TIKTOK;
            case TWITTER:
                return TTShareItemType.TWITTER;
            case KAKAO:
                return TTShareItemType.KAKAO;
            case SNAPCHAT:
                return TTShareItemType.SNAPCHAT;
            case IMAGE_SHARE:
                return TTShareItemType.IMAGE_SHARE;
            case MESSENGER:
                return TTShareItemType.MESSENGER;
            case TOUTIAO:
                return TTShareItemType.TOUTIAO;
            case VK:
                return TTShareItemType.VK;
            // Channels without a case map to null, including SMS, which ShareChannelResources
            // handles; fromShareContent then stores that null as the share type.
            default:
                return null;
        }
    }
}
