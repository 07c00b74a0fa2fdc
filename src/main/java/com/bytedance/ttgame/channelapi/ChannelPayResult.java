/*
 * Plain data carrier with public mutable fields, filled by an adapter and passed to its pay
 * callback.
 */
package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * What a pay channel reports at each stage of a purchase: the result for the game (order and
 * product, error) and, for a failure, the channel's own code, detail code and message.
 */
public class ChannelPayResult {
    public RocketPayResult rocketPayResult;
    public int code;
    public int detailCode;
    public String message;

    /**
     * For results without channel detail: code and detailCode stay 0 and message stays null.
     */
    public ChannelPayResult(RocketPayResult rocketPayResult) {
        this.rocketPayResult = rocketPayResult;
    }

    public ChannelPayResult(RocketPayResult rocketPayResult, int code, int detailCode, String message) {
        this.rocketPayResult = rocketPayResult;
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }
}
