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
import java.util.function.Supplier;

import gsdk.library.tt_sdk_account_impl.LogoutManager;

/**
 * The account flows behind AccountService, on top of the channel's account adapter. The login with
 * UI goes through the channel adapter (for the bsdk channel, the base account's login panel); the
 * logins without UI (guest, last account, auto, by type, poor network), the switch of accounts and
 * the activation code go to the base account service (ITTAccountService); the history accounts
 * (read and delete) are the SDK database's. A success marks an account logged in (also for later
 * runs) and refreshes the latest account. The other flows (binds, succession and account codes, the
 * age gate dialogs, releasing a guest) need parts of the account implementation that are not in the
 * build: they answer a failure, -105999 with the flow named in the extra message, and the age gate
 * answers "not satisfied".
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

    /** The history accounts of the base account, the latest first (on the main thread); without it, onFailed(null). */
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

    /**
     * Logs the current account out (LogoutManager) and opens the login; the callback gets the new
     * login, or a failure (-105999) when the logout failed.
     */
    public void switchLogin(final Activity activity, final ISwitchCallback<UserInfoResult> callback) {
        LogoutManager.judgeLogout(new LogoutManager.LogoutCallback() {
            @Override
            public void logoutSuccess() {
                login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        if (callback != null) {
                            callback.onFailed(result);
                        }
                    }
                });
            }

            @Override
            public void logoutFailed() {
                if (callback != null) {
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = new GSDKError(-105999, "fail", -1, "the current account could not log out");
                    callback.onFailed(result);
                }
            }
        });
    }

    /** As switchLogin, then the history account of userId logs in (-105030 when it has none). */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("switchAccount", callback);
            return;
        }
        LogoutManager.judgeLogout(new LogoutManager.LogoutCallback() {
            @Override
            public void logoutSuccess() {
                accountService.historyAccountLogin(userId, new LoginCallback<>(callback, UserInfoResult::new));
            }

            @Override
            public void logoutFailed() {
                UserInfoResult result = new UserInfoResult();
                result.gsdkError = new GSDKError(-105999, "fail", -1, "the current account could not log out");
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

    /**
     * Guest (1) logs in as the device's stored visitor; another type logs in again with the latest
     * history account of that type. A type without one needs that platform's authorisation, which
     * is not in the build (-105999).
     */
    public void loginWithoutUI(Activity activity, final int loginType, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("loginWithoutUI", callback);
            return;
        }
        if (loginType == 1) {
            accountService.visitorLogin(false, new LoginCallback<>(callback, UserInfoResult::new));
            return;
        }
        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                if (accounts != null) {
                    for (UserInfoData account : accounts) {
                        if (account != null && account.userType == loginType) {
                            accountService.historyAccountLogin(account.userId,
                                    new LoginCallback<>(callback, UserInfoResult::new));
                            return;
                        }
                    }
                }
                fail("loginWithoutUI(" + loginType + ") authorization", callback);
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                fail("loginWithoutUI", callback);
            }
        });
    }

    /** Logs in as a new visitor of this device, whatever visitor is stored. */
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("createVisitor", callback);
            return;
        }
        accountService.visitorLogin(true, new LoginCallback<>(callback, UserInfoResult::new));
    }

    /** The last account logs in again, if the last login left auto login on (else -105999). */
    public void autoLoginWithoutUI(IAccountCallback<UserInfoResult> callback) {
        if (!isAutoLogin()) {
            UserInfoResult result = new UserInfoResult();
            result.gsdkError = new GSDKError(-105999, "fail", -1, "auto login is off: no account to log in");
            if (callback != null) {
                callback.onFailed(result);
            }
            return;
        }
        lastAccountLogin(callback);
    }

    /** The latest history account becomes the logged-in one without a request to the server. */
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            if (callback != null) {
                PeerNetworkUserInfoResult result = new PeerNetworkUserInfoResult();
                result.gsdkError = unavailable("autoLoginWithPoorNetwork");
                callback.onFailed(result);
            }
            return;
        }
        accountService.localLogin(new LoginCallback<>(callback, PeerNetworkUserInfoResult::new));
    }

    public void authBind(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        fail("authBind", callback);
    }

    /** The latest history account logs in again; without one, the device's visitor. */
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("lastAccountLogin", callback);
            return;
        }
        accountService.lastAccountLogin(new LoginCallback<>(callback, UserInfoResult::new));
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

    /** Activates the logged-in account with the code (-109800 when nobody is logged in). */
    public void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("verifyActivationCodeWithoutUI", callback);
            return;
        }
        accountService.verifyActivationCode(code, new LoginCallback<>(callback, UserInfoResult::new));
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

    /**
     * Hands a base-account login's result to the game's callback as a result of its type with the
     * same error; a success marks an account logged in and refreshes the latest account.
     */
    private static final class LoginCallback<T extends UserInfoResult> implements ICallback<TTUserInfoResult> {
        private final IAccountCallback<T> callback;
        private final Supplier<T> results;

        LoginCallback(IAccountCallback<T> callback, Supplier<T> results) {
            this.callback = callback;
            this.results = results;
        }

        @Override
        public void onSuccess(TTUserInfoResult ttResult) {
            LatestLoginInfoManager.setGsdkAccountIsLogin(true);
            AccountLoader.updateLatestUserInfo();
            T result = results.get();
            result.gsdkError = ttResult != null && ttResult.gsdkError != null ? ttResult.gsdkError : new GSDKError(0, "success");
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailed(TTUserInfoResult ttResult) {
            T result = results.get();
            result.gsdkError = ttResult != null && ttResult.gsdkError != null ? ttResult.gsdkError
                    : new GSDKError(-105999, "fail");
            LoginLogger.d(TAG, "login -> failed, " + result.gsdkError);
            if (callback != null) {
                callback.onFailed(result);
            }
        }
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
