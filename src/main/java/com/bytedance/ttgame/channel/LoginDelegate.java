package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channelapi.IChannelAccount;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.channelapi.SmallUtil;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.List;
import java.util.Map;

/**
 * The account flows behind AccountService, on top of the channel's account adapter. What this
 * build has: the login through the channel adapter (for the bsdk channel, the base account's
 * login panel), the login state, the auto-login flag, the history accounts (read and delete, in
 * the SDK database) and the age gate switch. The other flows (the no-UI logins, binds, switches,
 * succession and account codes, the activation code, the age gate dialogs, releasing a guest) need
 * the account implementation's flows and screens: they answer a failure, -105999 with the flow
 * named in the extra message, and the age gate answers "not satisfied".
 */
public class LoginDelegate {
    private static final String TAG = "LoginDelegate";
    private static final String KEY_IS_AUTO_LOGIN = "is_auto_login";
    private static final String KEY_AGE_GATE_STATUS = "age_gate_status";

    private final IChannelAccount realChannelAccount;
    /** Set by a successful login through a channel that is not the base account. */
    private volatile boolean channelLogin;
    /**
     * The listener of the activation-code panel, which opens during a login with UI when the
     * server asks for a code; EventBus results (SdkUserInfo) go to it. No panel is in the build,
     * so it stays null.
     */
    private volatile ICallback<SdkUserInfo> openActivateCodePanelCallback;

    public LoginDelegate(IChannelAccount realChannelAccount) {
        this.realChannelAccount = realChannelAccount;
    }

    public ICallback<SdkUserInfo> getOpenActivateCodePanelCallback() {
        return openActivateCodePanelCallback;
    }

    /**
     * On the base account, whether it has a current user (logout clears it); on another channel,
     * whether a login through it succeeded in this process.
     */
    public boolean isLogin() {
        if (realChannelAccount == null) {
            return false;
        }
        if (realChannelAccount.isTTSdkAccount()) {
            ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
            return accountService != null && accountService.getUserInfo() != null;
        }
        return channelLogin;
    }

    /** The flag that the login flows keep in the SDK's preferences (false until one sets it). */
    public boolean isAutoLogin() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context != null && SpUtil.getSharedPreferences(KEY_IS_AUTO_LOGIN, context, false);
    }

    /**
     * The channel's login. Success marks the account logged in (also for later runs) and refreshes
     * the latest account; a failure passes on the channel's error.
     */
    public void login(Activity activity, final IAccountCallback<UserInfoResult> callback) {
        if (realChannelAccount == null) {
            fail("login", callback);
            return;
        }
        realChannelAccount.login(activity, "", new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int code, Map<String, Object> data) {
                Object channelResult = data == null ? null : data.get("result");
                GSDKError channelError = channelResult instanceof TTUserInfoResult
                        ? ((TTUserInfoResult) channelResult).gsdkError : null;
                UserInfoResult result = new UserInfoResult();
                if (code == 0) {
                    if (!realChannelAccount.isTTSdkAccount()) {
                        channelLogin = true;
                    }
                    LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                    AccountLoader.updateLatestUserInfo();
                    result.gsdkError = channelError != null ? channelError : new GSDKError(0, "success");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    result.gsdkError = channelError != null ? channelError : new GSDKError(-105999, "fail", code, "channel login failed");
                    LoginLogger.d(TAG, "login -> failed, " + result.gsdkError);
                    if (callback != null) {
                        callback.onFailed(result);
                    }
                }
            }
        });
    }

    /** The history accounts of the base account, the latest first; without it, onFailed(null). */
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            if (callback != null) {
                callback.onFailed(null);
            }
            return;
        }
        accountService.getHistoryAccounts(callback);
    }

    /** Deletes the history account of this user id from the database, on an IO thread. */
    public void deleteHistoryAccount(final long userId, final ICallback<Boolean> callback) {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                boolean deleted = false;
                try {
                    UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
                    List<UserInfoData> accounts = dao.getHistoryAccountByThread();
                    if (accounts != null) {
                        for (UserInfoData account : accounts) {
                            if (account != null && account.userId == userId) {
                                deleted = dao.deleteAccount(account) > 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    LoginLogger.d(TAG, "deleteHistoryAccount -> error: " + e);
                }
                if (deleted) {
                    AccountLoader.updateLatestUserInfo();
                }
                if (callback != null) {
                    if (deleted) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailed(false);
                    }
                }
            }
        });
    }

    /** The game's age gate switch, kept in the SDK's preferences (off until set). */
    public boolean queryAgeGateStatus() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context != null && SpUtil.getSharedPreferences(KEY_AGE_GATE_STATUS, context, false);
    }

    public void modifyAgeGateStatus(boolean status) {
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context != null) {
            SpUtil.setSharedPreferences(KEY_AGE_GATE_STATUS, status, context);
        }
    }

    /** The age gate's dialogs are not in the build: the player is not taken as meeting the limit. */
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        LoginLogger.d(TAG, "ageGate -> the age gate is not available");
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        if (callback != null) {
            callback.onFailed(new AgeGateResult(unavailable("judgeAgeGate"), 0L, 0, 0, false));
        }
    }

    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        GSDKError error = fail("bindUser", callback);
        return error.getCode();
    }

    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        if (callback != null) {
            callback.onFailed(failure("switchLogin"));
        }
    }

    public void switchAccount(long userId, IAccountCallback<UserInfoResult> callback) {
        fail("switchAccount", callback);
    }

    public void loginWithoutUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        fail("loginWithoutUI", callback);
    }

    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        fail("createVisitor", callback);
    }

    public void autoLoginWithoutUI(IAccountCallback<UserInfoResult> callback) {
        fail("autoLoginWithoutUI", callback);
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        if (callback != null) {
            PeerNetworkUserInfoResult result = new PeerNetworkUserInfoResult();
            result.gsdkError = unavailable("autoLoginWithPoorNetwork");
            callback.onFailed(result);
        }
    }

    public void authBind(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        fail("authBind", callback);
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        fail("lastAccountLogin", callback);
    }

    public void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        fail("connectAccount", callback);
    }

    public void unBind(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        fail("unBind", callback);
    }

    public void forceRebindNoUI(Activity activity, int authType, int force, IAccountCallback<UserInfoResult> callback) {
        fail("forceRebindNoUI", callback);
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo,
                                            IAccountCallback<UserInfoResult> callback) {
        fail("loginNoUIWithSuccessionCode", callback);
    }

    public void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback) {
        fail("verifyActivationCodeWithoutUI", callback);
    }

    public void accountCodeLogin(Activity activity, String accountCode, String accountPassword,
                                 IAccountCallback<UserInfoResult> callback) {
        fail("accountCodeLogin", callback);
    }

    public void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        failSuccessionCode("createSuccessionCode", callback);
    }

    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        failSuccessionCode("querySuccessionCode", callback);
    }

    public void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        failSuccessionCode("changeSuccessionCode", callback);
    }

    public void createAccountCode(String accountPassword, ICallback<AccountCodeResult> callback) {
        failAccountCode("createAccountCode", callback);
    }

    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        failAccountCode("queryAccountCode", callback);
    }

    public void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword,
                                      ICallback<AccountCodeResult> callback) {
        failAccountCode("modifyAccountPassword", callback);
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        if (callback != null) {
            ReleaseResult result = new ReleaseResult();
            result.gsdkError = unavailable("releaseGuest");
            callback.onFailed(result);
        }
    }

    /** Facebook's SDK is not in the build, so there is no auto-init switch to set. */
    public void setupFacebookAutoEnabled(boolean autoEnabled) {
        LoginLogger.d(TAG, "setupFacebookAutoEnabled(" + autoEnabled + ") -> Facebook is not available");
    }

    private static GSDKError unavailable(String flow) {
        return new GSDKError(-105999, "fail", -1, flow + " is not available");
    }

    private static UserInfoResult failure(String flow) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = unavailable(flow);
        return result;
    }

    private static GSDKError fail(String flow, IAccountCallback<UserInfoResult> callback) {
        UserInfoResult result = failure(flow);
        LoginLogger.d(TAG, flow + " -> " + result.gsdkError);
        if (callback != null) {
            callback.onFailed(result);
        }
        return result.gsdkError;
    }

    private static void failSuccessionCode(String flow, IAccountCallback<SuccessionCodeResult> callback) {
        if (callback != null) {
            SuccessionCodeResult result = new SuccessionCodeResult();
            result.gsdkError = unavailable(flow);
            callback.onFailed(result);
        }
    }

    private static void failAccountCode(String flow, ICallback<AccountCodeResult> callback) {
        if (callback != null) {
            callback.onFailed(new AccountCodeResult(unavailable(flow)));
        }
    }
}
