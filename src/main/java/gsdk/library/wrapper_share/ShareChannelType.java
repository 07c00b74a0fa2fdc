/*
 * Maps each channel to a fixed lowercase name and back. fromChannel scans values() and compares
 * names exactly, toChannel reads the name, and both turn null into null.
 */
package gsdk.library.wrapper_share;

/**
 * The share library's channels. Each has the name that TTShareItemType.getChannel gives its twin, so
 * a channel crosses between the two by name; SMS and LONG_IMAGE exist only here.
 */
public enum ShareChannelType {
    QQ("qq"), QZONE("qzone"), WEIBO("weibo"), WX("wechat"), WX_TIMELINE("moments"), DOUYIN("douyin"),
    DOUYIN_IM("douyin_im"), FACEBOOK("facebook"), TWITTER("twitter"), LINE("line"), SYSTEM("system"),
    MESSENGER("messenger"), WHATSAPP("whatsapp"), INSTAGRAM("instagram"), VK("vk"), KAKAO("kakao"),
    TIKTOK("tiktok"), TOUTIAO("toutiao"), DINGDING("dingding"), SNAPCHAT("snapchat"),
    IMAGE_SHARE("image_share"), COPY_LINK("copy_link"), SMS("sms"), LONG_IMAGE("long_image");

    /**
     * Names must stay unique, because fromChannel returns the first match in declaration order.
     */
    private final String channel;

    ShareChannelType(String channel) {
        this.channel = channel;
    }

    /** The channel of that name, or null for an unknown or null name. */
    public static ShareChannelType fromChannel(String channel) {
        for (ShareChannelType type : values()) {
            // The comparison is case-sensitive and type.channel is never null. So "wechat" gives
            // WX, "WeChat" gives null, and a null argument matches nothing.
            if (type.channel.equals(channel)) {
                return type;
            }
        }
        return null;
    }

    /** The channel's name; null for null. */
    public static String toChannel(ShareChannelType type) {
        return type == null ? null : type.channel;
    }
}
