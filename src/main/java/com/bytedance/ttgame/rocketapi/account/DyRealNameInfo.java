/*
 * Plain holder for an openId and a userTicket with an error. It declares no constructor, so the
 * fields start null and are set directly.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

@Keep
public class DyRealNameInfo {
    public GSDKError gsdkError;
    public String openId;
    public String userTicket;

    @Override
    public String toString() {
        return "DyRealNameInfo{" +
                "openId='" + openId + '\'' +
                ", userTicket='" + userTicket + '\'' +
                ", gsdkError=" + gsdkError +
                '}';
    }
}
