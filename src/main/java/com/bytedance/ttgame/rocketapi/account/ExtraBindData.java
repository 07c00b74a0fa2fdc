/*
 * Plain holder with public fields set directly, found as the elements of ExtraData's i18nBindData
 * list; it has no logic, and toString prints all four fields, with nickname and avatar_url quoted,
 * for logs.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/**
 * A third-party account bound to a history account: its platform (user_type), its id on that
 * platform, nickname and avatar.
 */
@Keep
public class ExtraBindData {
    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;

    @Override
    public String toString() {
        return "ExtraBindData{" +
                "user_type=" + user_type +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                '}';
    }
}
