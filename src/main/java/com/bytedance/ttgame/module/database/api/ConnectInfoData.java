/*
 * Gson and Room model of one connected third-party account, keyed by its JSON names. It is
 * Serializable and Cloneable, so it can be passed along or copied.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A third-party account connected to an SDK account: its platform (user_type), its id on that
 * platform and how it shows there. UserInfoData keeps the list of them in one column.
 */
public class ConnectInfoData implements Serializable, Cloneable {
    @SerializedName("user_type")
    public int user_type;
    @SerializedName("puid")
    public long puid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatar_url;

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy; every field is a primitive or an immutable
        // String, so the copy shares nothing mutable.
        return super.clone();
    }

    @Override
    public String toString() {
        return "ConnectInfoData{user_type=" + user_type + ", puid=" + puid + ", nickname='" + nickname
                + "', avatar_url='" + avatar_url + "'}";
    }
}
