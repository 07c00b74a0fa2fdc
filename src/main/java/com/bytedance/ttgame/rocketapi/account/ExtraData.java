/*
 * Bean that the SDK fills through its setters and the game reads through its getters. Every field
 * is private and has exactly one getter and one setter with no checks, so any value, null
 * included, is stored as given. The boolean fields follow bean naming: isBound/setBound,
 * isVerified/setVerified and isHasPwd/setHasPwd. toString is meant for logs and prints neither
 * avatarUrl nor token.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One account of the login history (getHistoryAccount), with the third-party accounts bound to it.
 */
@Keep
public class ExtraData {
    private String avatarUrl;
    /**
     * Kept apart from ttUserId: each has its own setter, and nothing here derives one from the
     * other.
     */
    private long userId;
    private boolean isBound;
    private long loginTime;
    private long ttUserId;
    private String nickname;
    private boolean hasPwd;
    private String token;
    private boolean isVerified;
    private int userType;
    /**
     * The setter stores the caller's list reference as is and the getter returns that same
     * reference, so later changes to the list show here.
     */
    private List<ExtraBindData> i18nBindData;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** null when the account has no bound third-party account. */
    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }

    /**
     * Fields print in a fixed order. i18nBindData prints through the list's toString, which calls
     * ExtraBindData.toString for each element, and prints null when no list was set.
     */
    @Override
    public String toString() {
        return "ExtraData{" +
                "userId=" + userId +
                ", userType=" + userType +
                ", nickname='" + nickname + '\'' +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", ttUserId=" + ttUserId +
                ", hasPwd=" + hasPwd +
                ", isVerified=" + isVerified +
                ", i18nBindData=" + i18nBindData +
                '}';
    }
}
