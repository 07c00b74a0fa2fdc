/*
 * A mutable bean of private fields with plain getters and setters, plus three public fields that
 * callers may also write directly. Unset numbers are 0, booleans false and strings null. The
 * connected accounts are the one converted field: setConnectInfos serialises the list with Gson
 * into connect_infos, getConnect_infos returns that text, and parseConnectInfos must be handed the
 * text to rebuild the list, since nothing parses it on its own. toString prints only the user id,
 * type, nickname, open id and login way, so the token and contact fields never appear in it.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user of the base account, as the account implementation hands it out (converted from the
 * history account's UserInfoData): ids, token, login platform (user type), profile and bind state. The
 * accounts connected to it are kept as JSON (connect_infos), read back with parseConnectInfos.
 */
public class TTUserInfo {
    private long userId;
    private String avatarUrl;
    private boolean bound;
    private long loginTime;
    private String nickname;
    private boolean pay;
    private String sdkOpenId;
    private String token;
    /**
     * The int that names the login platform; ILoginPlatformUtil and AccountTypeMapper turn it into
     * a name.
     */
    private int userType;
    private boolean verified;
    private String mobile;
    private boolean hasPwd;
    private String email;
    private String toutiaoName;
    private boolean awemeNew;
    private boolean toutiaoNew;
    private boolean canBindVisitor;
    private int loginWay;
    private long passportUid;
    private String huoshanName;
    private String xiguaName;
    private String taptapName;
    private boolean cancelLogoff;
    /**
     * Public and also reached through getAwemeName and setAwemeName, so both ways read and write
     * the same value.
     */
    public String awemeName;
    /**
     * Holds the JSON text written by setConnectInfos, or null; it is never kept as a list.
     */
    private String connect_infos;
    /**
     * This field and the next are public with no accessors, so they are read and written directly.
     */
    public String accountCode;
    public String awemeSecPlatformUid;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public boolean isAwemeNew() {
        return awemeNew;
    }

    public void setAwemeNew(boolean awemeNew) {
        this.awemeNew = awemeNew;
    }

    public boolean isToutiaoNew() {
        return toutiaoNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        this.toutiaoNew = toutiaoNew;
    }

    public boolean isCanBindVisitor() {
        return canBindVisitor;
    }

    public void setCanBindVisitor(boolean canBindVisitor) {
        this.canBindVisitor = canBindVisitor;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public long getPassportUid() {
        return passportUid;
    }

    public void setPassportUid(long passportUid) {
        this.passportUid = passportUid;
    }

    public String getHuoshanName() {
        return huoshanName;
    }

    public void setHuoshanName(String huoshanName) {
        this.huoshanName = huoshanName;
    }

    public String getXiguaName() {
        return xiguaName;
    }

    public void setXiguaName(String xiguaName) {
        this.xiguaName = xiguaName;
    }

    public String getTaptapName() {
        return taptapName;
    }

    public void setTaptapName(String taptapName) {
        this.taptapName = taptapName;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }

    public void setCancelLogoff(boolean cancelLogoff) {
        this.cancelLogoff = cancelLogoff;
    }

    public String getAwemeName() {
        return awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    /** The connected accounts as JSON, as setConnectInfos stored them (null for none). */
    public String getConnect_infos() {
        return connect_infos;
    }

    /**
     * Each call serialises the whole list anew, replacing the previous text; null clears it, and
     * an empty list is stored as "[]".
     */
    public void setConnectInfos(List<ConnectInfoData> connectInfos) {
        this.connect_infos = connectInfos == null ? null : new Gson().toJson(connectInfos);
    }

    /** The connected accounts of JSON from getConnect_infos; an empty list for null or empty input. */
    public List<ConnectInfoData> parseConnectInfos(String connectInfos) {
        // Takes the text as an argument rather than reading connect_infos, so callers pass
        // getConnect_infos() themselves; text that is not valid JSON makes Gson throw.
        if (connectInfos == null || connectInfos.isEmpty()) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ConnectInfoData objects instead of maps.
        List<ConnectInfoData> list = new Gson().fromJson(connectInfos, new TypeToken<List<ConnectInfoData>>() {
        }.getType());
        // Gson returns null for input such as "null" or blank text, so this keeps the result a
        // non-null list.
        return list == null ? new ArrayList<ConnectInfoData>() : list;
    }

    @Override
    public String toString() {
        // Only five fields are printed, so the token, mobile and email stay out of logs built from
        // this.
        return "TTUserInfo{" +
                "userId=" + userId +
                ", userType=" + userType +
                ", nickname=" + nickname +
                ", sdkOpenId=" + sdkOpenId +
                ", loginWay=" + loginWay +
                '}';
    }
}
