package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/**
 * The SDK's own account service (the base account, bsdk), as the channel adapter and the account
 * module use it: its init with the channel's platform config, the login panel, the accounts that
 * have logged in on this device, the friend-chain queries, and the current user.
 */
public interface ITTAccountService extends IModuleApi {
    void init(TTAccountConfig config);

    void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback);

    void afterLogout(Context context);

    /** The history accounts, the latest first. */
    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback);

    void showFriendChainInfo(int platformCode, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback);

    /** The logged-in user, or null. */
    TTUserInfo getUserInfo();
}
