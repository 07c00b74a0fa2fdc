/*
 * Mutable settings holder with public fields, filled by the parser. The two channel operators are
 * private and read only through getters that fall back along the chain pay_channel_op, channel_op,
 * channel, empty string.
 */
package com.bytedance.ttgame.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The SDK's settings for this game, parsed from the "app" object of assets/config.json by
 * ConfigParserCommon. rawConfig keeps that whole object, so modules read their own blocks from it
 * ("im", "push", "share", "af_dev_key", ...).
 */
public class SdkConfig {
    public String appId;
    public String appName;
    public String packageName;
    /** The distribution channel (event log, upgrade). */
    public String channel;
    /** The channel written into the package by the store, when there is one; it comes before channel. */
    public String channel_data;
    /** The canonical class name of the game's main activity. */
    public String mainActivityName;
    public boolean mIsDebug;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public boolean openLaunchTrace;
    public boolean isNeedVisitor;
    public boolean cleanApp;
    /** How long init waits for the device id, in ms; 0 means the SDK's default. */
    public long gsdkInitTimeout;
    /** 0 means the installed app's version code. */
    public int updateVersionCode;
    /** The server region: 0 China, 10 Singapore, 20 US east. */
    public int serverRegion;
    public JSONObject rawConfig;

    /** The channel operator of login and account (channel_op); the channel when unset. */
    private String channelOp;
    /** The channel operator of payment (pay_channel_op); the channel operator when unset. */
    private String payChannelOp;

    public void setChannelOp(String channelOp) {
        this.channelOp = channelOp;
    }

    public void setPayChannelOp(String payChannelOp) {
        this.payChannelOp = payChannelOp;
    }

    /**
     * Never null: channelOp if non-empty, else channel, else "". Example: channelOp "" and channel
     * "official" give "official"; both unset give "".
     */
    public String getChannelOp() {
        if (!TextUtils.isEmpty(channelOp)) {
            return channelOp;
        }
        return channel == null ? "" : channel;
    }

    /**
     * An empty payChannelOp defers to the whole getChannelOp chain: payChannelOp null and
     * channelOp "x" give "x".
     */
    public String getPayChannelOp() {
        return TextUtils.isEmpty(payChannelOp) ? getChannelOp() : payChannelOp;
    }

    @Override
    public String toString() {
        // Lists only some of the fields and shows the resolved channel operator, so an unset
        // channel_op prints as the channel.
        return "SdkConfig{appId=" + appId + ", channel=" + channel + ", channelOp=" + getChannelOp()
                + ", debug=" + mIsDebug + ", boe=" + mIsBoe + ", sandbox=" + mIsSandBox
                + ", serverRegion=" + serverRegion + "}";
    }
}
