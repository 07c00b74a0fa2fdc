package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.List;

import timber.log.Timber;

/**
 * The base account service as far as this build has it: init keeps the channel's platform config,
 * the history accounts come from the SDK database, and the current user is the one that the last
 * login set (none yet, so getUserInfo gives null until a login flow sets it). The login panel and
 * the friend-chain queries belong to the account screens and the friend-chain API, which are not
 * in the build: they answer a failure (-105999, and code -1 for the friend chain).
 */
public class TTAccountService implements ITTAccountService {
    private static final String TAG = "TTAccountService";

    private volatile TTAccountConfig config;
    private volatile TTUserInfo userInfo;

    @Override
    public void init(TTAccountConfig config) {
        this.config = config;
        Timber.tag(TAG).d("init, login platforms in the order: %s", config == null ? null : config.sort);
    }

    @Override
    public void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.gsdkError = new GSDKError(-105999, "fail", -1, "the login panel is not available");
        if (callback != null) {
            callback.onFailed(result);
        }
    }

    @Override
    public void afterLogout(Context context) {
        userInfo = null;
    }

    /** Read on an IO thread; a failure of the database gives onFailed(null). */
    @Override
    public void getHistoryAccounts(final ICallback<List<UserInfoData>> callback) {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                List<UserInfoData> accounts;
                try {
                    accounts = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                            .getUserInfoDao().getHistoryAccountByThread();
                } catch (Exception e) {
                    Timber.tag(TAG).w(e, "getHistoryAccounts failed");
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(accounts);
                }
            }
        });
    }

    @Override
    public void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback) {
        ChainPermissionResponse response = new ChainPermissionResponse();
        response.code = -1;
        response.message = "friend chain is not available";
        if (callback != null) {
            callback.onFailed(response);
        }
    }

    @Override
    public void showFriendChainInfo(int platformCode, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback) {
        FriendChainInfoResponse response = new FriendChainInfoResponse();
        response.code = -1;
        response.message = "friend chain is not available";
        if (callback != null) {
            callback.onFailed(response);
        }
    }

    @Override
    public TTUserInfo getUserInfo() {
        return userInfo;
    }
}
