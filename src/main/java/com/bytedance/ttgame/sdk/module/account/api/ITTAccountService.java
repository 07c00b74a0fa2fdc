/*
 * Every operation answers asynchronously through an ICallback except getUserInfo, which returns at
 * once. The login methods share the TTUserInfoResult shape, so a caller checks its gsdkError and
 * reads data only on success. The friend-chain queries instead hand back the server's raw response
 * classes, each with its own code and message.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/**
 * The SDK's own account service (the base account, bsdk), as the channel adapter and the account
 * module use it: its init with the channel's platform config, the login panel, the logins without
 * UI, the accounts that have logged in on this device, the friend-chain queries, and the current
 * user. Each login answers with the logged-in user, or the error with an empty user.
 */
public interface ITTAccountService extends IModuleApi {
    void init(TTAccountConfig config);

    void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback);

    void afterLogout(Context context);

    /** The history accounts, the latest first. */
    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    /**
     * platformCode names the platform asked about; the answer is the raw ChainPermissionResponse,
     * code 0 on success.
     */
    void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback);

    /**
     * The answer's info arrives as a JsonObject, read by key.
     */
    void showFriendChainInfo(int platformCode, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback);

    /** The logged-in user, or null. */
    TTUserInfo getUserInfo();

    /** Logs in again with the latest history account; without one, as the device's visitor. */
    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    /** Logs in as a visitor: the latest stored visitor, or (newVisitor, or none stored) the device's visitor. */
    void visitorLogin(boolean newVisitor, ICallback<TTUserInfoResult> callback);

    /** Logs in again with the history account of this user id (-105030 when there is none). */
    void historyAccountLogin(long userId, ICallback<TTUserInfoResult> callback);

    /** Logs in with the latest history account without asking the server (-105030 when there is none). */
    void localLogin(ICallback<TTUserInfoResult> callback);

    /** Activates the logged-in account with an activation code (-109800 when nobody is logged in). */
    void verifyActivationCode(String code, ICallback<TTUserInfoResult> callback);
}
