/*
 * Most entry points look up the base account service anew on each call. When it is missing they
 * answer through fail() with a -105999 error rather than throwing. Base-account results reach the
 * game through LoginCallback, which converts them to the game's result type and, on success, marks
 * the login and refreshes the latest account. Direct server requests are followed with observe(),
 * and the connect flow waits for an EventBus event in ConnectResult. This class holds only the
 * channel adapter, the channelLogin flag and the activation-code listener; the rest lives in the
 * managers and stores it calls.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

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
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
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
import com.bytedance.ttgame.sdk.module.account.TTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import gsdk.library.tt_sdk_account_impl.AccountCodeManager;
import gsdk.library.tt_sdk_account_impl.AccountManagementRepositoryImpl;
import gsdk.library.tt_sdk_account_impl.AccountResponseManager;
import gsdk.library.tt_sdk_account_impl.AccountTypeMapper;
import gsdk.library.tt_sdk_account_impl.AgeGateStore;
import gsdk.library.tt_sdk_account_impl.AgeGateWithUiManager;
import gsdk.library.tt_sdk_account_impl.AuthorizeService;
import gsdk.library.tt_sdk_account_impl.AuthorizeServiceProvider;
import gsdk.library.tt_sdk_account_impl.BindVisitorRepository;
import gsdk.library.tt_sdk_account_impl.BindVisitorViewModel;
import gsdk.library.tt_sdk_account_impl.LoginPlatform;
import gsdk.library.tt_sdk_account_impl.LogoutManager;
import gsdk.library.tt_sdk_account_impl.ThirdPartyAccountConnector;
import gsdk.library.tt_sdk_account_impl.UserInfoConverter;
import gsdk.library.tt_sdk_account_impl.VisitorAccountLoader;
import gsdk.library.wrapper_account.FacebookSettings;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The account flows behind AccountService, on top of the channel's account adapter. The login with
 * UI goes through the channel adapter (for the bsdk channel, the base account's login panel); the
 * logins without UI (guest, last account, auto, by type, poor network), the switch of accounts and
 * the activation code go to the base account service (ITTAccountService); the history accounts
 * (read and delete) are the SDK database's. A success marks an account logged in (also for later
 * runs) and refreshes the latest account. A login with a third-party type, the binds and the connect
 * authorise on the platform first (AuthorizerImpl); the succession code is the account code
 * (AccountCodeManager); the age gate is AgeGateWithUiManager's and AgeGateStore's. Releasing the device's
 * guest is a request to the base account server.
 */
public class LoginDelegate {
    private static final String TAG = "LoginDelegate";
    private static final String KEY_IS_AUTO_LOGIN = "is_auto_login";

    /**
     * May be null; isLogin and login check it first and then answer false or fail.
     */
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
        // For the base account, the service's user decides; channelLogin is not read, and login()
        // does not set it for this case.
        if (realChannelAccount.isTTSdkAccount()) {
            ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
            return accountService != null && accountService.getUserInfo() != null;
        }
        // Only ever set to true, so after one successful channel login this stays true for the
        // life of this object.
        return channelLogin;
    }

    /** The flag that the login flows keep in the SDK's preferences (false until one sets it). */
    public boolean isAutoLogin() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        // A missing app context reads as off. The default false applies until a flow writes the
        // key.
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
                // The channel may put its own result under "result". Only a TTUserInfoResult there
                // contributes an error; anything else is ignored.
                Object channelResult = data == null ? null : data.get("result");
                GSDKError channelError = channelResult instanceof TTUserInfoResult
                        ? ((TTUserInfoResult) channelResult).gsdkError : null;
                UserInfoResult result = new UserInfoResult();
                if (code == 0) {
                    if (!realChannelAccount.isTTSdkAccount()) {
                        channelLogin = true;
                    }
                    // Both steps run before the game's callback, so the callback sees the account
                    // already marked and refreshed.
                    LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                    AccountLoader.updateLatestUserInfo();
                    // A success keeps the channel's own error object when there is one, whatever
                    // its code; otherwise it reports a plain code-0 success.
                    result.gsdkError = channelError != null ? channelError : new GSDKError(0, "success");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    // Without a channel error, the channel's raw code becomes the extra code. For
                    // example, code 3 gives GSDKError(-105999, "fail", 3, "channel login failed").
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
        // A missing service calls onFailed(null), so the callback must accept a null argument.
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
        // Runs on the IO executor because the DAO reads and deletes synchronously. The callback
        // also fires on that IO thread.
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                boolean deleted = false;
                // Any exception from the service lookup, the read or the delete is logged, and the
                // callback gets onFailed(false); nothing reaches the executor.
                try {
                    UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
                    List<UserInfoData> accounts = dao.getHistoryAccountByThread();
                    if (accounts != null) {
                        for (UserInfoData account : accounts) {
                            // An id with no history entry leaves deleted false, so the callback
                            // gets onFailed(false).
                            if (account != null && account.userId == userId) {
                                deleted = dao.deleteAccount(account) > 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    LoginLogger.d(TAG, "deleteHistoryAccount -> error: " + e);
                }
                // Refreshes the latest account only after a real delete, since the removed entry
                // may have been the latest one.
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

    /** Whether the player passed the age gate on this device (the SDK's preference "age_gate_status"). */
    public boolean queryAgeGateStatus() {
        return AgeGateStore.queryAgeGateNoUI();
    }

    /** Keeps the outcome and reports it to the server. */
    public void modifyAgeGateStatus(boolean status) {
        AgeGateStore.modifyAgeGateNoUI(status);
    }

    /** The age gate with its dialogs; the callback gets whether the player meets the age limit. */
    public void ageGate(Activity activity, final IAgeGateCallback callback) {
        // The lambda only forwards the manager's result, guarding against a null game callback.
        AgeGateWithUiManager.ageGateWithUI(activity, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** The server's age gate for this device, or its error. */
    public void judgeAgeGate(final IAccountCallback<AgeGateResult> callback) {
        AgeGateStore.judgeAgeGateNoUI(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
                if (callback != null) {
                    // Success wraps the server's four values with a fresh code-0 error.
                    callback.onSuccess(new AgeGateResult(new GSDKError(0, "success"), currentTimestamp, windowType,
                            limitAge, isInCoolingPeriod));
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                if (callback != null) {
                    // On failure, the four values are zeroed and the cooling period is false; only
                    // the error carries information.
                    callback.onFailed(new AgeGateResult(gsdkError, 0L, 0, 0, false));
                }
            }
        });
    }

    /** Binds the device's guest account to the logged-in account (BindVisitorViewModel); 0 once it is asked. */
    public int bindUser(Activity activity, final IAccountCallback<UserInfoResult> callback) {
        // May be null when nobody is logged in; the bind then falls back to type 1, the guest type
        // in loginWithoutUI.
        TTUserInfo user = AccountResponseManager.getInstance().getTTUserInfo();
        BindVisitorViewModel model = new BindVisitorViewModel(new BindVisitorRepository());
        // The observer is attached before the bind starts, so any result that startBindVisitor
        // produces is seen.
        observe(model.bindVisitor(), callback);
        model.startBindVisitor(user == null ? 1 : user.getUserType());
        // The return value does not depend on the outcome, which arrives later through the
        // callback.
        return 0;
    }

    /**
     * Logs the current account out (LogoutManager) and opens the login; the callback gets the new
     * login, or a failure (-105999) when the logout failed.
     */
    public void switchLogin(final Activity activity, final ISwitchCallback<UserInfoResult> callback) {
        // The new login starts only from logoutSuccess, so a failed logout keeps the current
        // account. The login goes through this class's login(), with its logged-in marking.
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

    /**
     * As switchLogin, then the history account of userId logs in; a userId that is not in the history fails
     * (-105030) and leaves the current account logged in.
     */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("switchAccount", callback);
            return;
        }
        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // The match compares ids only. A known id logs the current account out first and
                // then logs in as that history account.
                if (accounts != null && accounts.stream().anyMatch(a -> a != null && a.userId == userId)) {
                    logoutAndLogin(accountService, userId, callback);
                } else {
                    // Without a logout: the history login answers -105030 for the unknown id.
                    accountService.historyAccountLogin(userId, new LoginCallback<>(callback, UserInfoResult::new));
                }
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                // A failed history lookup is treated as an empty history. The id then goes to
                // historyAccountLogin without a logout, and that call reports the error.
                onSuccess(null);
            }
        });
    }

    /**
     * The history login starts only from logoutSuccess. A failed logout reports -105999 and the
     * current account stays.
     */
    private static void logoutAndLogin(final ITTAccountService accountService, final long userId,
                                       final IAccountCallback<UserInfoResult> callback) {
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
     * history account of that type. A type without one authorises on that platform (authorizeLogin).
     */
    public void loginWithoutUI(final Activity activity, final int loginType, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("loginWithoutUI", callback);
            return;
        }
        if (loginType == 1) {
            // Type 1 skips the history search. false asks for the stored visitor rather than a new
            // one; createVisitor passes true.
            accountService.visitorLogin(false, new LoginCallback<>(callback, UserInfoResult::new));
            return;
        }
        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                if (accounts != null) {
                    // The first entry of the requested type in the list wins, and only one login
                    // starts.
                    for (UserInfoData account : accounts) {
                        if (account != null && account.userType == loginType) {
                            accountService.historyAccountLogin(account.userId,
                                    new LoginCallback<>(callback, UserInfoResult::new));
                            return;
                        }
                    }
                }
                // Reached when the history is null or holds no account of this type. The
                // LoginCallback wrapper gives it the same success side effects as a history login.
                authorizeLogin(activity, loginType, new LoginCallback<>(callback, UserInfoResult::new));
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                // Unlike switchAccount, a failed history lookup fails at once rather than falling
                // through.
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
        // true asks for a new visitor even when one is already stored.
        accountService.visitorLogin(true, new LoginCallback<>(callback, UserInfoResult::new));
    }

    /** The last account logs in again, if the last login left auto login on (else -105999). */
    public void autoLoginWithoutUI(IAccountCallback<UserInfoResult> callback) {
        // The stored flag is checked before the service, so with auto login off no request is
        // made.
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
                // Built here because fail() produces only a UserInfoResult, while this callback
                // takes a PeerNetworkUserInfoResult.
                result.gsdkError = unavailable("autoLoginWithPoorNetwork");
                callback.onFailed(result);
            }
            return;
        }
        // The supplier makes LoginCallback produce a PeerNetworkUserInfoResult. LoginCallback's
        // bound allows this because that type extends UserInfoResult.
        accountService.localLogin(new LoginCallback<>(callback, PeerNetworkUserInfoResult::new));
    }

    /** Authorises on the platform of the type, then binds it to the logged-in account. */
    public void authBind(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        // change 0 here; forceRebindNoUI passes its own value instead.
        authorizeBind(activity, type, 0, callback);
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

    /**
     * Connects the platform account of the type to the latest history account (ThirdPartyAccountConnector),
     * which posts its result as a LoginStatusEvent of type 8; that result comes back here.
     */
    public void connectAccount(Activity activity, int authType, final IAccountCallback<UserInfoResult> callback) {
        // The subscriber is registered before the connect starts, so the type-8 event is seen
        // however soon it is posted.
        EventBus.getDefault().register(new ConnectResult(callback));
        new ThirdPartyAccountConnector().connectThreeAccount(activity, authType);
    }

    /** Unbinds the platform of the type from the logged-in account. */
    public void unBind(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        // Unbinding needs no authorisation: only the logged-in token and the type are sent, and
        // observe() follows the repository's LiveData.
        observe(new AccountManagementRepositoryImpl().unBind(bindParams(type)), callback);
    }

    /** As authBind; with force 1 the platform's binding changes to the authorised account. */
    public void forceRebindNoUI(Activity activity, int authType, int force, IAccountCallback<UserInfoResult> callback) {
        authorizeBind(activity, authType, force, callback);
    }

    /** The succession code is the account code: it logs in with its password (AccountCodeManager). */
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo,
                                            IAccountCallback<UserInfoResult> callback) {
        // A null info is not rejected here; null code and password are passed on.
        accountCodeLogin(activity, successionCodeInfo == null ? null : successionCodeInfo.successionCode,
                successionCodeInfo == null ? null : successionCodeInfo.password, callback);
    }

    /** Activates the logged-in account with the code (-109800 when nobody is logged in). */
    public void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = SmallUtil.getService(ITTAccountService.class);
        if (accountService == null) {
            fail("verifyActivationCodeWithoutUI", callback);
            return;
        }
        // Wrapped in LoginCallback, so a successful activation also marks the account logged in
        // and refreshes the latest account.
        accountService.verifyActivationCode(code, new LoginCallback<>(callback, UserInfoResult::new));
    }

    public void accountCodeLogin(Activity activity, String accountCode, String accountPassword,
                                 IAccountCallback<UserInfoResult> callback) {
        // Wrapped in LoginCallback, so a code login marks the account logged in like the other
        // logins.
        AccountCodeManager.accountCodeLogin(activity, accountCode, accountPassword,
                new LoginCallback<>(callback, UserInfoResult::new));
    }

    /** Creates the account's succession (account) code with this password. */
    public void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        // The argument is sent as the password of a new account code. The code that comes back is
        // reported as successionCode.
        AccountCodeManager.createAccountCode(successionCode, new SuccessionCodeCallback(callback));
    }

    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        AccountCodeManager.queryAccountCode(new SuccessionCodeCallback(callback));
    }

    /** Sets the succession code's password anew (the server may ask for the old one). */
    public void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        // No old password is given; null is passed in its place.
        AccountCodeManager.modifyAccountPassword(activity, null, successionCode, new SuccessionCodeCallback(callback));
    }

    public void createAccountCode(String accountPassword, ICallback<AccountCodeResult> callback) {
        // The callback keeps the password so the game's result can return it beside the new code.
        AccountCodeManager.createAccountCode(accountPassword, new AccountCodeCallback(callback, accountPassword));
    }

    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        // A query sets no password, so the result carries an empty one.
        AccountCodeManager.queryAccountCode(new AccountCodeCallback(callback, ""));
    }

    public void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword,
                                      ICallback<AccountCodeResult> callback) {
        // The result reports the new password, not the old one.
        AccountCodeManager.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword,
                new AccountCodeCallback(callback, newAccountPassword));
    }

    /**
     * Releases the device's guest (the visitor that a guest login takes) on the base account server and drops
     * it from the history; needLogout tells whether it was the current user. Without a guest: -105030.
     */
    public void releaseGuest(final ICallback<ReleaseResult> callback) {
        // The loader answers asynchronously. The lambda returns Unit.INSTANCE because it
        // implements a Kotlin function type.
        VisitorAccountLoader.getAllVisitorAccountAsync(visitors -> {
            final ReleaseResult result = new ReleaseResult();
            if (visitors.isEmpty()) {
                result.gsdkError = new GSDKError(-105030, "fail", -1, "no guest account on this device");
                callback.onFailed(result);
                return Unit.INSTANCE;
            }
            // With several visitors, only the first in the loader's list is released.
            final UserInfoData guest = visitors.get(0);
            final HashMap<String, Object> params = new HashMap<>();
            // The guest's own token identifies the account to release, whoever is logged in at the
            // time.
            params.put("access_token", guest.token);
            observe(new NetworkOnlyBoundResource<UserInfoResponse>() {
                @NonNull
                @Override
                protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                    return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                            .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class)
                            .releaseGuest(true, params);
                }
            }.asLiveData(), new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult released) {
                    TTUserInfo current = AccountResponseManager.getInstance().getTTUserInfo();
                    // Read once the server has answered. It tells the game whether the released
                    // guest is the current user.
                    result.needLogout = current != null && current.getUserId() == guest.userId;
                    result.gsdkError = released.gsdkError;
                    // The game hears of success only after the local delete has been tried. A
                    // failed delete is still reported as success, because onFailed forwards to
                    // onSuccess.
                    deleteHistoryAccount(guest.userId, new ICallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean deleted) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailed(Boolean deleted) {
                            onSuccess(deleted);
                        }
                    });
                }

                @Override
                public void onFailed(UserInfoResult refused) {
                    // On a refusal the history entry is kept, and the server's error is passed on.
                    result.gsdkError = refused.gsdkError;
                    callback.onFailed(result);
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** Facebook's switch for logging app events by itself. */
    public void setupFacebookAutoEnabled(boolean autoEnabled) {
        FacebookSettings.setAutoLogAppEventsEnabled(autoEnabled);
    }

    /**
     * Authorises on the platform of the user type (AuthorizerImpl: the platform's sign-in, the passport step,
     * then the base account's login), and the user that comes back becomes the current one. A type without
     * a configured third-party platform (AuthorizerImpl.init gives it its id) fails (-105999).
     */
    public static void authorizeLogin(Activity activity, int userType, final ICallback<TTUserInfoResult> callback) {
        LoginPlatform platform = AccountTypeMapper.getPlatformByUserType(userType);
        // A type with no platform, or with an empty platform id, fails before any authorisation
        // starts. The error names the type.
        if (platform == null || TextUtils.isEmpty(platform.getPlatformId())) {
            callback.onFailed(new UserInfoConverter().errorData(unavailable("loginWithoutUI(" + userType + ") authorization")));
            return;
        }
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platform, new AuthorizeService.LoginTypeCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // completeLogin turns the server's response into the current user. Its result goes
                // to the callback as it is.
                callback.onSuccess(TTAccountService.completeLogin(response));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String failResponse) {
                // The platform's own code and message become the main code, with no extra code.
                callback.onFailed(new UserInfoConverter().errorData(new GSDKError(errorCode, errorMsg)));
            }
        }, "");
    }

    /**
     * Authorises on the platform of the type alone, then binds it to the logged-in account
     * (AccountManagementRepositoryImpl); with change 1 an earlier binding of that platform is changed.
     */
    private static void authorizeBind(Activity activity, final int type, final int change,
                                      final IAccountCallback<UserInfoResult> callback) {
        LoginPlatform platform = AccountTypeMapper.getPlatformByUserType(type);
        if (platform == null || TextUtils.isEmpty(platform.getPlatformId())) {
            fail("bind(" + type + ")", callback);
            return;
        }
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platform, new AuthorizeService.AuthorizeCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The bind parameters are read after authorisation, so they use whoever is logged
                // in at that moment.
                HashMap<String, Object> params = bindParams(type);
                params.put("is_change_bind", change);
                // observeForever must be called on the main thread, so observing is posted to the
                // main executor whatever thread the authorisation answers on.
                SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_MAIN).execute(
                        () -> observe(new AccountManagementRepositoryImpl().bindOrChangeBind(params), callback));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String failResponse) {
                UserInfoResult result = new UserInfoResult();
                result.gsdkError = new GSDKError(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        }, "", true);
    }

    /** The logged-in account's token and the platform's user type. */
    private static HashMap<String, Object> bindParams(int type) {
        TTUserInfo user = AccountResponseManager.getInstance().getTTUserInfo();
        HashMap<String, Object> params = new HashMap<>();
        // A missing user or token becomes an empty token, so the map never holds null for it.
        params.put("access_token", user == null || user.getToken() == null ? "" : user.getToken());
        // The platform's user type goes with the token; unBind and the binds share this map.
        params.put("user_type", type);
        return params;
    }

    /**
     * Follows a request (bind, release) of the base account server to its end: code 0 succeeds; a refusal gives
     * its code mapped (extra: the server's own), a failed request -103001 (extra -3000).
     */
    private static void observe(final LiveData<Resource<UserInfoResponse>> liveData,
                                final IAccountCallback<UserInfoResult> callback) {
        // observeForever has no lifecycle owner, so the observer removes itself at the first final
        // state. That keeps one result per request and releases the callback.
        liveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                // LOADING and null emissions are skipped while the observer waits for a final
                // status.
                if (resource == null || resource.status == Resource.Status.LOADING) {
                    return;
                }
                liveData.removeObserver(this);
                UserInfoResponse response = resource.data;
                UserInfoResult result = new UserInfoResult();
                // Success needs a successful resource, a body, and the body's own success flag. A
                // body with a failure code counts as a refusal.
                if (resource.status == Resource.Status.SUCCESS && response != null && response.isSuccess()) {
                    result.gsdkError = new GSDKError(0, "success");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    return;
                }
                // A refusal maps the server code to the SDK code and keeps the raw code as the
                // extra code. A failure without a body gets -103001 and -3000, with the resource's
                // message in both places.
                result.gsdkError = response != null
                        ? new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                        response.code, response.message)
                        : new GSDKError(-103001, resource.message, -3000, resource.message);
                LoginLogger.d(TAG, "request -> failed, " + result.gsdkError);
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

    /** Takes the connect's result (a LoginStatusEvent of type 8) once, for the game's callback. */
    public static final class ConnectResult {
        private final IAccountCallback<UserInfoResult> callback;

        ConnectResult(IAccountCallback<UserInfoResult> callback) {
            this.callback = callback;
        }

        @Subscribe
        public void onEvent(LoginStatusEvent event) {
            // Other event types pass by and leave the subscriber registered.
            if (event.type != 8) {
                return;
            }
            // Unregistered before the callback runs, so a later type-8 event does not reach this
            // subscriber again.
            EventBus.getDefault().unregister(this);
            // Success needs a code-0 error on the event's result. A missing result or error counts
            // as failure, and LoginCallback then supplies -105999.
            if (event.result != null && event.result.gsdkError != null && event.result.gsdkError.getCode() == 0) {
                // Going through LoginCallback gives the connect the same logged-in marking and
                // refresh as the logins.
                new LoginCallback<>(callback, UserInfoResult::new).onSuccess(event.result);
            } else {
                new LoginCallback<>(callback, UserInfoResult::new).onFailed(event.result);
            }
        }
    }

    /** An account code call's result as the game's AccountCodeResult, with the password it set. */
    private static final class AccountCodeCallback implements ICallback<TTAccountCodeResult> {
        private final ICallback<AccountCodeResult> callback;
        private final String password;

        AccountCodeCallback(ICallback<AccountCodeResult> callback, String password) {
            this.callback = callback;
            this.password = password;
        }

        @Override
        public void onSuccess(TTAccountCodeResult result) {
            if (callback != null) {
                // Reports the password given at construction together with the returned code. The
                // failure result carries only the error.
                callback.onSuccess(new AccountCodeResult(result.gsdkError, result.accountCode, password));
            }
        }

        @Override
        public void onFailed(TTAccountCodeResult result) {
            if (callback != null) {
                callback.onFailed(new AccountCodeResult(result.gsdkError));
            }
        }
    }

    /** An account code call's result as the game's SuccessionCodeResult. */
    private static final class SuccessionCodeCallback implements ICallback<TTAccountCodeResult> {
        private final IAccountCallback<SuccessionCodeResult> callback;

        SuccessionCodeCallback(IAccountCallback<SuccessionCodeResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(TTAccountCodeResult result) {
            SuccessionCodeResult succession = new SuccessionCodeResult();
            succession.gsdkError = result.gsdkError;
            // The account code is reported as the succession code; on failure no code is set.
            succession.successionCode = result.accountCode;
            if (callback != null) {
                callback.onSuccess(succession);
            }
        }

        @Override
        public void onFailed(TTAccountCodeResult result) {
            SuccessionCodeResult succession = new SuccessionCodeResult();
            succession.gsdkError = result.gsdkError;
            if (callback != null) {
                callback.onFailed(succession);
            }
        }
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
            // These side effects run first, so they happen even when the game passed no callback.
            LatestLoginInfoManager.setGsdkAccountIsLogin(true);
            AccountLoader.updateLatestUserInfo();
            // The supplier gives a fresh result of the game's expected type each time. A success
            // without its own error is reported as code 0.
            T result = results.get();
            result.gsdkError = ttResult != null && ttResult.gsdkError != null ? ttResult.gsdkError : new GSDKError(0, "success");
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailed(TTUserInfoResult ttResult) {
            T result = results.get();
            // A failure without its own error is reported as -105999 with no extra code.
            result.gsdkError = ttResult != null && ttResult.gsdkError != null ? ttResult.gsdkError
                    : new GSDKError(-105999, "fail");
            LoginLogger.d(TAG, "login -> failed, " + result.gsdkError);
            if (callback != null) {
                callback.onFailed(result);
            }
        }
    }

    private static GSDKError unavailable(String flow) {
        // For example, unavailable("createVisitor") gives GSDKError(-105999, "fail", -1,
        // "createVisitor is not available").
        return new GSDKError(-105999, "fail", -1, flow + " is not available");
    }

    private static UserInfoResult failure(String flow) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = unavailable(flow);
        return result;
    }

    /**
     * Logs the failure and reports it to the callback. Every caller in this class ignores the
     * returned error.
     */
    private static GSDKError fail(String flow, IAccountCallback<UserInfoResult> callback) {
        UserInfoResult result = failure(flow);
        LoginLogger.d(TAG, flow + " -> " + result.gsdkError);
        if (callback != null) {
            callback.onFailed(result);
        }
        return result.gsdkError;
    }
}
