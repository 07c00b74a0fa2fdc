/*
 * Room entity for one channel user's row. The class-level NeedEncryption says the row has
 * encrypted columns, the field-level marks pick out sdkOpenId and accessToken, and the encrypted
 * flag tells a reader whether those two are still plaintext.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user signed in through a channel's own account system, as the SDK database keeps them in
 * "fusion_userinfo": the channel's user id, the SDK open id and access token given for them, and
 * when the account was created.
 */
@NeedEncryption
@Entity(tableName = "fusion_userinfo")
public class FusionUserInfoData {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "channel_userId")
    public String channelUserId = "";

    @NeedEncryption
    @ColumnInfo(name = "sdkOpenId")
    public String sdkOpenId;

    @NeedEncryption
    @ColumnInfo(name = "accessToken")
    public String accessToken;

    @ColumnInfo(name = "create_time")
    public String createTime;

    /**
     * Starts false, so a row built here counts as not yet encrypted until the code that writes it
     * sets the flag.
     */
    @EncryptionMark
    @ColumnInfo(name = "encrypted")
    public boolean encrypted = false;
}
