/*
 * Holds one signed-in account as an object that is a Room row in the user_info table keyed by
 * userId, a Gson-mapped JSON record and a Java-serializable value. Several fields carry
 * NeedEncryption and the encrypted flag carries EncryptionMark, but nothing in this class reads
 * those marks. toString prints plain fields in full and reduces the sensitive ones to presence
 * markers through mask. clone gives each copy its own list of connect entries, so later edits to
 * one copy's list do not reach the other.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NeedEncryption
@Keep
@Entity(tableName = "user_info")
public class UserInfoData implements Serializable, Cloneable {
    /**
     * With no SerializedName, Gson's default naming uses the field name itself as the JSON key,
     * unlike the snake_case keys elsewhere; the same holds for awemeSecPlatformUid, loginWay,
     * email, awemeName, isAwemeNew, toutiaoName, isToutiaoNew, canBindVisitor and ttUserId.
     */
    @ColumnInfo(name = "is_sc_login")
    public int isScLogin;

    /**
     * Room primary key, so there is one row per userId; as a primitive long it can never be null,
     * and an unset id reads as 0.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    public long userId;
    @NeedEncryption
    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    public String nickname;
    @NeedEncryption
    @SerializedName("avatar_url")
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;
    @NeedEncryption
    @SerializedName("token")
    @ColumnInfo(name = "token")
    public String token;
    @SerializedName("is_verified")
    @ColumnInfo(name = "is_verified")
    public boolean isVerified;
    @SerializedName("user_type")
    @ColumnInfo(name = "user_type")
    public int userType;
    @SerializedName("is_pay")
    @ColumnInfo(name = "is_pay")
    public boolean isPay;
    @SerializedName("is_bound")
    @ColumnInfo(name = "is_bound")
    public boolean isBound;
    @SerializedName("login_time")
    @ColumnInfo(name = "login_time")
    public long loginTime;
    @SerializedName("sdk_open_id")
    @ColumnInfo(name = "sdk_open_id")
    public String sdkOpenId;
    @NeedEncryption
    @ColumnInfo(name = "aweme_sec_platform_uid")
    public String awemeSecPlatformUid;
    @SerializedName("conflict_user_id")
    @ColumnInfo(name = "conflict_user_id")
    public long conflictUserId;//账号冲突时的主账号id
    @SerializedName("has_pwd")
    @ColumnInfo(name = "has_pwd")
    public boolean hasPwd;

    //账号作废标志
    @SerializedName("cancel_logoff")
    @ColumnInfo(name = "cancel_logoff")
    public boolean cancelLogoff = false;

    @ColumnInfo(name = "login_way")
    public int loginWay;

    @NeedEncryption
    @SerializedName("xigua_name")
    @ColumnInfo(name = "xigua_name")
    public String xiguaName;

    @NeedEncryption
    @SerializedName("huoshan_name")
    @ColumnInfo(name = "huoshan_name")
    public String huoshanName;

    @NeedEncryption
    @SerializedName("taptap_name")
    @ColumnInfo(name = "taptap_name")
    public String taptapName;

    @NeedEncryption
    @ColumnInfo(name = "email")
    public String email;

    @NeedEncryption
    @ColumnInfo(name = "aweme_name")
    public String awemeName;

    /**
     * Starts true, as do isToutiaoNew and canBindVisitor, so an object built without these values
     * reads them as true; cancelLogoff and encrypted start false.
     */
    @ColumnInfo(name = "aweme_is_new")
    public boolean isAwemeNew = true;

    @NeedEncryption
    @ColumnInfo(name = "toutiao_name")
    public String toutiaoName;

    @ColumnInfo(name = "toutiao_is_new")
    public boolean isToutiaoNew = true;

    @ColumnInfo(name = "can_bind_visitor")
    public boolean canBindVisitor = true;

    /**
     * The JSON key is client_uuid while the column is uuid, so the two mappings name the same
     * value differently.
     */
    @NeedEncryption
    @SerializedName("client_uuid")
    @ColumnInfo(name = "uuid")
    public String uuid;

    @ColumnInfo(name = "tt_user_id")
    @NeedEncryption
    public long ttUserId;

    @SerializedName("encrypted")
    @EncryptionMark
    @ColumnInfo(name = "encrypted")
    public boolean encrypted = false;

    /**
     * Stored in a single column through ConnectListConverter; it may be null, which both toString
     * and clone handle.
     */
    @NeedEncryption
    @SerializedName("connect_infos")
    @ColumnInfo(name = "connect_infos")
    @TypeConverters(ConnectListConverter.class)
    public List<ConnectInfoData> connect_infos;

    @SerializedName("account_code")
    @ColumnInfo(name = "account_code")
    public String accountCode;

    @SerializedName("mobile")
    @ColumnInfo(name = "mobile")
    public String mobile;

    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multiBindStatus;

    /**
     * Fields passed through mask show only whether they are set, while userId, the flags, counters
     * and sdkOpenId print in full; accountCode, mobile and hasPwd are not printed at all.
     */
    @Override
    public String toString() {
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + mask(nickname) + '\'' +
                ", avatarUrl='" + mask(avatarUrl) + '\'' +
                ", token='" + mask(token) + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", ttUserId=" + mask(ttUserId) +
                ", sdkOpenId=" + sdkOpenId +
                ", email=" + mask(email) +
                ", awemeName=" + mask(awemeName) +
                ", toutiaoName=" + mask(toutiaoName) +
                ", isAwemeNew=" + isAwemeNew +
                ", isToutiaoNew=" + isToutiaoNew +
                ", canBindVisitor=" + canBindVisitor +
                ", login_way=" + loginWay +
                ", connect_infos=" + mask(connect_infos) +
                ", awemeSecPlatformUid=" + mask(awemeSecPlatformUid) +
                ", uuid='" + mask(uuid) + '\'' +
                ", multiBindStatus =" + multiBindStatus +
                ", conflictUserId =" + conflictUserId +
                ", isScLogin =" + isScLogin +
                ", encrypted =" + encrypted +
                ", huoshanName =" + mask(huoshanName) +
                ", xiguaName = " + mask(xiguaName) +
                ", taptapName = " + mask(taptapName) +
                ", cancelLogoff = "+ cancelLogoff +
                '}';
    }

    /**
     * Gives "null" for a null value and "***" for anything else; the primitive ttUserId is boxed
     * on the way in, so it always prints "***", even when 0.
     */
    private static String mask(Object value) {
        return value == null ? "null" : "***";
    }

    /**
     * super.clone copies every field shallowly, then the connect list is rebuilt from a clone of
     * each element so the copy owns separate entries. The copy always holds an ArrayList, whatever
     * list type the original had; a null list stays null, and a null element makes the element
     * clone call throw NullPointerException.
     */
    @NonNull
    @Override
    public UserInfoData clone() throws CloneNotSupportedException {
        UserInfoData data = (UserInfoData) super.clone();
        ArrayList<ConnectInfoData> list = new ArrayList<>();
        if (connect_infos != null) {
            for (ConnectInfoData connectInfoData : connect_infos) {
                list.add((ConnectInfoData) connectInfoData.clone());
            }
            data.connect_infos = list;
        }else {
            data.connect_infos = null;
        }
        return data;
    }
}
