/*
 * Result of querying or changing the in-game app permission switch, made of an error plus a status
 * flag.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

@Keep
public class CookieResult {
    public GSDKError gsdkError;
    // 修改状态，true：成功/开启。false：关闭
    public boolean status;

    /**
     * Leaves gsdkError null and status false.
     */
    public CookieResult() {
    }

    /**
     * status stays false, so an error-only result reads as switched off.
     */
    public CookieResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public CookieResult(GSDKError gsdkError, boolean status) {
        this.gsdkError = gsdkError;
        this.status = status;
    }

    @Override
    public String toString() {
        return "CookieResult{" +
                "gsdkError=" + gsdkError +
                ", status=" + status +
                '}';
    }
}
