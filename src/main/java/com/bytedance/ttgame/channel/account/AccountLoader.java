/*
 * Reads the newest history account on the IO executor and publishes it to LatestLoginInfoManager,
 * and clears the local login state on logout. Both readers share readLatestUserInfo, which copies
 * five fields of the first history row into a LatestUserInfo. updateLatestUserInfo only stores the
 * result, while getLatestUserInfo also answers the caller through a main-looper handler. logout
 * runs on the caller's thread and answers synchronously.
 */
package com.bytedance.ttgame.channel.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Reads the latest account from the history accounts of the SDK database (the latest login first)
 * for LatestLoginInfoManager and the game, and logs the current account out of this device.
 */
public class AccountLoader {
    private static final String TAG = "AccountLoader";
    /**
     * Posts callbacks to the main looper, so game code never receives them on the IO thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Refreshes LatestLoginInfoManager's latest account on an IO thread. */
    public static void updateLatestUserInfo() {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null read (no history account) clears the stored latest account. A failure
                    // keeps the previous one and is only logged.
                    LatestLoginInfoManager.setLatestUserInfo(readLatestUserInfo());
                } catch (Exception e) {
                    Timber.tag(TAG).w(e, "updateLatestUserInfo failed");
                }
            }
        });
    }

    /**
     * Answers on the main thread with the latest account, or an empty LatestUserInfo when no
     * account has logged in; a database failure gives -105999.
     */
    public static void getLatestUserInfo(final ILoginInfoCallback callback) {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                LatestUserInfo info;
                try {
                    info = readLatestUserInfo();
                    // Stored before answering, so LatestLoginInfoManager.getLatestUserInfo already
                    // holds the value when the callback runs.
                    LatestLoginInfoManager.setLatestUserInfo(info);
                } catch (final Exception e) {
                    Timber.tag(TAG).w(e, "getLatestUserInfo failed");
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                // The exception's string form is carried in the error's last
                                // field.
                                callback.onFailed(new GSDKError(-105999, "fail", -1, String.valueOf(e)));
                            }
                        });
                    }
                    // Returning here keeps a failed read from also reporting success.
                    return;
                }
                final LatestUserInfo result = info != null ? info : new LatestUserInfo();
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /** null when there is no history account. */
    private static LatestUserInfo readLatestUserInfo() {
        List<UserInfoData> accounts = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().getHistoryAccountByThread();
        // An empty list and a null first row both mean no account; only the first row is ever
        // read.
        if (accounts == null || accounts.isEmpty() || accounts.get(0) == null) {
            return null;
        }
        UserInfoData latest = accounts.get(0);
        LatestUserInfo info = new LatestUserInfo();
        info.userId = latest.userId;
        info.userType = latest.userType;
        info.nickname = latest.nickname;
        info.avatarUrl = latest.avatarUrl;
        info.loginTime = latest.loginTime;
        return info;
    }

    /**
     * Logs the current account out of this device: the login flag and the account's data in the
     * config service are cleared, and the callback gets success. extra names the channel
     * (channel_id) whose account logs out.
     */
    public void logout(Context context, Map<String, Object> extra, IAccountCallback<UserInfoResult> callback) {
        // extra is only logged; nothing else reads it.
        Timber.tag(TAG).d("logout, extra: %s", extra);
        // The preference flag is cleared first, so it reads false even when the config service is
        // absent.
        LatestLoginInfoManager.setGsdkAccountIsLogin(false);
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (configService != null) {
            configService.resetUserInfo();
        }
        // Logout always reports code 0, and the callback runs on the caller's thread before the
        // method returns.
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = new GSDKError(0, "success");
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
