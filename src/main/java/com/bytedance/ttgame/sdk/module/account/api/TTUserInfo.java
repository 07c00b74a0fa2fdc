package com.bytedance.ttgame.sdk.module.account.api;

/**
 * The logged-in user of the base account: its user id and the type of its login platform.
 */
public class TTUserInfo {
    private long userId;
    private int userType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "TTUserInfo{" +
                "userId=" + userId +
                ", userType=" + userType +
                '}';
    }
}
