/*
 * Keeps the SDK's config and sign-in values in SharedPreferences and the per-run login state in
 * memory. init opens both preference files and must run before any other call. String values go
 * through get and put, which turn missing values and null into the empty string. setsUserId stores
 * the id and clears the previous user's open id and token when the id changes. It then queues
 * readUser on a single daemon thread, which copies the open id and token from the matching
 * database row while that user is still signed in.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * IGameSdkConfigService kept in the SharedPreferences file "gsdk_game_sdk_config" (the GM patch version in
 * SpUtil's file, where Channel.setGMPatchVersion stores it). Every value is
 * written through at once, so it is there again after a restart; the login attempt's id, whether a
 * login is running and the UI flag live in memory only, as they belong to this run. The signed-in
 * user's open id and token are taken from their row of the SDK database (user_info) when
 * setsUserId names them; that read runs on a thread of this service's own.
 */
public class GameSdkConfigService implements IGameSdkConfigService {
    static final String SP_NAME = "gsdk_game_sdk_config";
    /** The version of this SDK, reported by the CN flavor. */
    static final String SDK_VERSION = "2.0.0";
    /** The version of this SDK, reported by the global flavor. */
    static final String GLOBAL_SDK_VERSION = "2.0.0";

    /**
     * user_id is stored with putLong, unlike the string keys read through get; getString on it
     * would throw ClassCastException.
     */
    static final String KEY_USER_ID = "user_id";
    static final String KEY_UNIQUE_ID = "unique_id";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_USER_CREATE_TIME = "user_create_time";
    static final String KEY_GM_PATCH_VERSION = "gm_patch_version";
    static final String KEY_BOE_HEADER = "boe_header";
    static final String KEY_IS_LOGOFF = "is_logoff";
    static final String KEY_APPSFLYER_UID = "appsflyer_uid";
    static final String KEY_LOGIN_WAY = "login_way";
    static final String KEY_LOGIN_TYPE = "login_type";
    static final String KEY_AWEME_NAME = "aweme_name";
    static final String KEY_AUTH_PASSPORT_LOGIN_RES = "auth_passport_login_res";

    /**
     * A single thread, so reads queued by successive setsUserId calls run in call order; a daemon
     * thread, so it does not keep the process alive.
     */
    private final ExecutorService userReader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gsdk-config-user");
        thread.setDaemon(true);
        return thread;
    });
    private SharedPreferences sp;
    /** SpUtil's file, where the game's GM patch version is kept (Channel.setGMPatchVersion). */
    private SharedPreferences spUtil;
    /**
     * Volatile, so a write on one thread is seen by reads on another; no lock guards these three
     * fields, and none of them is persisted.
     */
    private volatile String loginId = "";
    private volatile boolean logining;
    private volatile int uiFlag = -1;

    @Override
    public void init(Context context) {
        // Both files are opened on the application context; sp and spUtil stay null until init
        // runs, so every accessor depends on it.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        spUtil = context.getApplicationContext().getSharedPreferences(SpUtil.DEFAULT_FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as the empty string, never null.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // null is stored as empty, so get never returns null; apply writes to disk in the
        // background, while later reads see the value at once.
        sp.edit().putString(key, value == null ? "" : value).apply();
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setLoginId() {
        // Each call replaces the previous attempt's id with a new random one; logining stays true
        // until setsUserId or resetUserInfo clears it.
        loginId = UUID.randomUUID().toString();
        logining = true;
    }

    @Override
    public boolean isLogining() {
        return logining;
    }

    @Override
    public String getUniqueId() {
        return get(KEY_UNIQUE_ID);
    }

    @Override
    public String getAccessToken() {
        return get(KEY_ACCESS_TOKEN);
    }

    @Override
    public String getUserCreateTime() {
        return get(KEY_USER_CREATE_TIME);
    }

    @Override
    public void setsUserId(long userId) {
        logining = false;
        SharedPreferences.Editor editor = sp.edit().putLong(KEY_USER_ID, userId);
        // The stored id is read before apply, so this compares against the previous user. Stored
        // 42 and new 7 removes the open id and token; stored 7 and new 7 keeps them. A new id of 0
        // with nothing stored also counts as unchanged.
        if (sp.getLong(KEY_USER_ID, 0) != userId) {
            editor.remove(KEY_UNIQUE_ID).remove(KEY_ACCESS_TOKEN);
        }
        editor.apply();
        // The database read runs off the caller's thread; until it finishes, getUniqueId and
        // getAccessToken return the kept values or empty.
        userReader.execute(() -> readUser(userId));
    }

    /** Takes the open id and token of the user's row, if the database holds one. */
    private void readUser(long userId) {
        try {
            IDatabaseService database = ModuleManager.INSTANCE.getService(IDatabaseService.class);
            // A missing database service or a null list leaves the stored values as they are.
            List<UserInfoData> users = database == null ? null
                    : database.getUserInfoDao().getHistoryAccountByThread();
            if (users == null) {
                return;
            }
            for (UserInfoData user : users) {
                // Only the first row with a matching id is used; when no row matches, nothing is
                // written.
                if (user.userId == userId) {
                    // Only while the user is still the signed-in one.
                    if (sp.getLong(KEY_USER_ID, 0) == userId) {
                        put(KEY_UNIQUE_ID, user.sdkOpenId);
                        put(KEY_ACCESS_TOKEN, user.token);
                    }
                    return;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure of the lookup is logged and swallowed, leaving the values as
            // setsUserId left them.
            Timber.tag("gsdk_config").w(e, "cannot read the signed-in user");
        }
    }

    @Override
    public void resetUserInfo() {
        logining = false;
        // Only these five keys are removed; login way and type, BOE header, logoff flag, AppsFlyer
        // UID and the GM patch version stay.
        sp.edit().remove(KEY_USER_ID).remove(KEY_UNIQUE_ID).remove(KEY_ACCESS_TOKEN)
                .remove(KEY_USER_CREATE_TIME).remove(KEY_AWEME_NAME).apply();
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getGlobalSdkVersion() {
        return GLOBAL_SDK_VERSION;
    }

    @Override
    public String getGMPatchVersion() {
        // Read from SpUtil's file rather than sp; a missing value reads as empty.
        return spUtil.getString(KEY_GM_PATCH_VERSION, "");
    }

    @Override
    public void setGMPatchVersion(String version) {
        spUtil.edit().putString(KEY_GM_PATCH_VERSION, version == null ? "" : version).apply();
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setUiFlag(int uiFlag) {
        this.uiFlag = uiFlag;
    }

    @Override
    public String getBoeHeader() {
        return get(KEY_BOE_HEADER);
    }

    @Override
    public void setBoeHeader(String boeHeader) {
        put(KEY_BOE_HEADER, boeHeader);
    }

    @Override
    public boolean isLogoff() {
        // Stored as a boolean rather than through put; false when never set.
        return sp.getBoolean(KEY_IS_LOGOFF, false);
    }

    @Override
    public void setIsLogoff(boolean isLogoff) {
        sp.edit().putBoolean(KEY_IS_LOGOFF, isLogoff).apply();
    }

    @Override
    public String getAppsFlyerUID() {
        return get(KEY_APPSFLYER_UID);
    }

    @Override
    public void setAppsFlyerUID(String appsFlyerUID) {
        put(KEY_APPSFLYER_UID, appsFlyerUID);
    }

    @Override
    public String getLoginWay() {
        return get(KEY_LOGIN_WAY);
    }

    @Override
    public void setLoginWay(String loginWay) {
        put(KEY_LOGIN_WAY, loginWay);
    }

    @Override
    public String getLoginType() {
        return get(KEY_LOGIN_TYPE);
    }

    @Override
    public void setLoginType(String loginType) {
        put(KEY_LOGIN_TYPE, loginType);
    }

    @Override
    public String getAwemeName() {
        return get(KEY_AWEME_NAME);
    }

    @Override
    public void setAwemeName(String awemeName) {
        put(KEY_AWEME_NAME, awemeName);
    }

    @Override
    public void setAuthPassportLoginResDuration(long time) {
        // Stored with putLong rather than put, so it can only be read back with getLong.
        sp.edit().putLong(KEY_AUTH_PASSPORT_LOGIN_RES, time).apply();
    }
}
