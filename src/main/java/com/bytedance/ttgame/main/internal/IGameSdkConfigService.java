/*
 * Declares the shared config and sign-in state that GameSdkConfigService implements. A login runs
 * setLoginId, then setsUserId on success or resetUserInfo to clear it.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The SDK's own settings and the state of the current sign-in, as the modules share them: the SDK
 * versions, the login attempt's id, way and type, the signed-in user's ids and token, the UI flag
 * of the current login, the BOE header and the GM patch version. It is kept in SharedPreferences, so
 * it outlives the process.
 */
public interface IGameSdkConfigService extends IModuleApi {

    /** Opens the store; call it once, before the other methods. */
    void init(Context context);

    /** The id of the current login attempt; empty before the first one. */
    String getLoginId();

    /** Starts a new login attempt: gives it a fresh login id. */
    void setLoginId();

    /**
     * In GameSdkConfigService, true from setLoginId until setsUserId or resetUserInfo; kept in
     * memory only, so false after a restart.
     */
    boolean isLogining();

    /** The signed-in user's SDK open id; empty when nobody is signed in. */
    String getUniqueId();

    /** The signed-in user's access token; empty when nobody is signed in. */
    String getAccessToken();

    /** When the signed-in user's account was created; empty when unknown. */
    String getUserCreateTime();

    /** Takes the signed-in user: their id, and the open id and token stored for them. */
    void setsUserId(long userId);

    /** Forgets the signed-in user. */
    void resetUserInfo();

    /** The SDK version as the CN flavor reports it. */
    String getSdkVersion();

    /** The SDK version as the global flavor reports it. */
    String getGlobalSdkVersion();

    /**
     * GameSdkConfigService reads this from SpUtil's file, not its own, and stores a null version
     * as empty.
     */
    String getGMPatchVersion();

    void setGMPatchVersion(String version);

    /** 1 while a login flow with UI runs, 0 for one without, -1 before any. */
    int getUiFlag();

    /**
     * Held in memory only in GameSdkConfigService, so it returns to -1 after a restart.
     */
    void setUiFlag(int uiFlag);

    String getBoeHeader();

    void setBoeHeader(String boeHeader);

    /**
     * Persisted; false until set.
     */
    boolean isLogoff();

    void setIsLogoff(boolean isLogoff);

    /**
     * Persisted; empty until set, and null is stored as empty.
     */
    String getAppsFlyerUID();

    void setAppsFlyerUID(String appsFlyerUID);

    /** The platform of the current login ("guest", "google", ...). */
    String getLoginWay();

    void setLoginWay(String loginWay);

    /** How the current login was started ("auto", "home", "history"). */
    String getLoginType();

    void setLoginType(String loginType);

    /**
     * In GameSdkConfigService, resetUserInfo clears this along with the user's ids, unlike the
     * login way and type.
     */
    String getAwemeName();

    void setAwemeName(String awemeName);

    /** The time the sign-in server answered the current login, in milliseconds. */
    void setAuthPassportLoginResDuration(long time);
}
