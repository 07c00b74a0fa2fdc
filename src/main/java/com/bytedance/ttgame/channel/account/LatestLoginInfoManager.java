/*
 * Holds two pieces of login state. One is a flag stored in SpUtil preferences under one key, read
 * and written through the registry's app context. The other is the latest account, kept in a
 * static field for the life of the process.
 */
package com.bytedance.ttgame.channel.account;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;

/**
 * Keeps what is known of the last login on this device: whether an account is logged in (kept in
 * the SDK's preferences, so it outlives the process) and the latest account, which AccountLoader
 * reads from the history accounts.
 */
public final class LatestLoginInfoManager {
    private static final String KEY_GSDK_ACCOUNT_IS_LOGIN = "gsdk_account_is_login";

    /**
     * volatile, so a value set on AccountLoader's IO thread is seen by readers on other threads.
     */
    private static volatile LatestUserInfo sLatestUserInfo;

    private LatestLoginInfoManager() {
    }

    public static void setGsdkAccountIsLogin(boolean isLogin) {
        Context context = ModuleManager.INSTANCE.getAppContext();
        // Without an app context the write is dropped silently, and the stored flag keeps its old
        // value.
        if (context != null) {
            SpUtil.setSharedPreferences(KEY_GSDK_ACCOUNT_IS_LOGIN, isLogin, context);
        }
    }

    /** false before the SDK has an app context. */
    public static boolean getGsdkAccountIsLogin() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context != null && SpUtil.getSharedPreferences(KEY_GSDK_ACCOUNT_IS_LOGIN, context, false);
    }

    /** The latest account, or null when none has been read yet. */
    public static LatestUserInfo getLatestUserInfo() {
        return sLatestUserInfo;
    }

    public static void setLatestUserInfo(LatestUserInfo latestUserInfo) {
        sLatestUserInfo = latestUserInfo;
    }
}
