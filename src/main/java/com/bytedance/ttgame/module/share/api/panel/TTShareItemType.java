package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;

/**
 * The share channels the SDK knows. getChannel names each one as the share library does
 * (gsdk.library.wrapper_share.ShareChannelType.fromChannel reads the same names), and as the share
 * component's modules are keyed.
 */
public enum TTShareItemType implements TTPanelItemType {
    QQ("qq"), QZONE("qzone"), WEIBO("weibo"), WX("wechat"), WX_TIMELINE("moments"), DOUYIN("douyin"),
    DOUYIN_IM("douyin_im"), FACEBOOK("facebook"), TWITTER("twitter"), LINE("line"), SYSTEM("system"),
    MESSENGER("messenger"), WHATSAPP("whatsapp"), INSTAGRAM("instagram"), VK("vk"), KAKAO("kakao"),
    TIKTOK("tiktok"), TOUTIAO("toutiao"), DINGDING("dingding"), SNAPCHAT("snapchat"),
    IMAGE_SHARE("image_share"), COPY_LINK("copy_link");

    private final String channel;

    TTShareItemType(String channel) {
        this.channel = channel;
    }

    /** The channel's name; null for a null type. */
    public static String getChannel(TTShareItemType type) {
        return type == null ? null : type.channel;
    }
}
