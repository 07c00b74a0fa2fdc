/*
 * Plain public-field holder with no constructor logic, so every field starts at its Java default:
 * 0, or null for the strings. Check userId against 0 before using the rest; toString prints all
 * five fields.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/**
 * The account that logged in last on this device. A fresh object (userId 0) means there is none.
 */
@Keep
public class LatestUserInfo {
    public long userId;
    public int userType;
    public String nickname;
    public String avatarUrl;
    public long loginTime;

    @Override
    public String toString() {
        return "LatestUserInfo{" +
                "userId=" + userId +
                ", userType=" + userType +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", loginTime=" + loginTime +
                '}';
    }
}
