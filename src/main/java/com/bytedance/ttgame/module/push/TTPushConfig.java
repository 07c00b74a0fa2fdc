/*
 * Holds push settings that Gson reads from JSON, with each field bound to its key by
 * @SerializedName. @Keep stops code shrinking from renaming the fields that Gson fills by
 * reflection.
 */
package com.bytedance.ttgame.module.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TTPushConfig {

    /**
     * 是否启用推送
     */
    @SerializedName("enable")
    public boolean enable;

    /**
     * 推送渠道id
     */
    @SerializedName("push_channel_id")
    public String pushChannelId;

    /**
     * 推送渠道名
     */
    @SerializedName("push_channel_name")
    public String pushChannelName;

    /**
     * 推送App名
     */
    @SerializedName("push_app_name")
    public String pushAppName;

    /**
     * 推送黑名单
     */
    @SerializedName("push_black_list")
    public String pushBlackList;

    /**
     * Read from app_oversea_host. Like every field here, it keeps its default (null, false or 0)
     * when its key is missing from the JSON.
     */
    @SerializedName("app_oversea_host")
    public String appOverseaHost;

    @SerializedName("app_domestic_host")
    public String appDomesticHost;

    /**
     * 是否显示角标
     */
    @SerializedName("red_badge_show")
    public boolean redBadgeShow;

    /**
     * 角标最多显示次数
     */
    @SerializedName("red_max_show_times")
    public int redMaxShowTimes;

    /**
     * 角标显示策略
     */
    @SerializedName("red_show_strategy")
    public String redShowStrategy;

    @Override
    public String toString() {
        return "TTPushConfig{" +
                "enable=" + enable +
                ", pushChannelId='" + pushChannelId + '\'' +
                ", pushChannelName='" + pushChannelName + '\'' +
                ", pushAppName='" + pushAppName + '\'' +
                ", pushBlackList='" + pushBlackList + '\'' +
                ", appOverseaHost='" + appOverseaHost + '\'' +
                ", redBadgeShow=" + redBadgeShow +
                ", redMaxShowTimes=" + redMaxShowTimes +
                ", redShowStrategy='" + redShowStrategy + '\'' +
                '}';
    }
}
