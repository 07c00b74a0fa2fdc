/*
 * Every server login ends in observeLogin, which waits on a LiveData request and, on success,
 * hands the account to completeLogin. completeLogin saves the account, makes it the current user
 * and turns the is_auto_login preference on; failures go through fail or through observeLogin's
 * error branch to onFailed. History and local logins first read the SDK database on an IO thread
 * through getHistoryAccounts, which answers on the main thread. The state shared across calls is
 * the config field, the static SdkConfig2.PlatformConfig values that init and completeLogin set,
 * the is_auto_login preference, and AccountResponseManager's current user, which afterLogout
 * clears.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountInternalApi;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import gsdk.library.tt_sdk_account_impl.AccountLoginManager;
import gsdk.library.tt_sdk_account_impl.AccountResponseManager;
import gsdk.library.tt_sdk_account_impl.AccountSaver;
import gsdk.library.tt_sdk_account_impl.AccountTypeMapper;
import gsdk.library.tt_sdk_account_impl.FriendChainApi;
import gsdk.library.tt_sdk_account_impl.LoginReporter;
import gsdk.library.tt_sdk_account_impl.SdkConfig2;
import gsdk.library.tt_sdk_account_impl.SecondEnterRepository;
import gsdk.library.tt_sdk_account_impl.UserInfoConverter;
import gsdk.library.tt_sdk_account_impl.VisitorAccountLoader;
import kotlin.Unit;
import timber.log.Timber;

/**
 * The base account service: init hands the channel's platform config to the account implementation
 * (SdkConfig2.PlatformConfig) and starts it (ITTAccountInternalApi: the authorisation of the configured
 * platforms among it), the login panel is LoginActivity, the no-UI logins go to the base account
 * server (AccountSaver, SecondEnterRepository, AccountLoginManager), the history accounts come from the SDK
 * database, the current user is AccountResponseManager's, and the friend-chain queries go to the SDK server
 * (FriendChainApi).
 */
public class TTAccountService implements ITTAccountService {
    private static final String TAG = "TTAccountService";

    /**
     * volatile, so a thread reading it sees the config of the latest init; it is set even when the
     * config is null.
     */
    private volatile TTAccountConfig config;

    @Override
    public void init(TTAccountConfig config) {
        // Stored before the null check, so a null config also replaces the previous one.
        this.config = config;
        // With a null config, the static platform settings keep their earlier values, but the
        // account implementation below is still started.
        if (config != null) {
            SdkConfig2.PlatformConfig.sGoogleAppId = config.googleAppId;
            SdkConfig2.PlatformConfig.sGoogleWebAppId = config.googleWebAppId;
            SdkConfig2.PlatformConfig.sLineChannelId = config.lineChannelId;
            SdkConfig2.PlatformConfig.sTwitterKey = config.twitterKey;
            SdkConfig2.PlatformConfig.sTwitterSecret = config.twitterSecret;
            // platformId turns 0 into null, so a platform with no configured id gets no id string.
            SdkConfig2.PlatformConfig.googlePlatFormId = platformId(config.googlePlatFormId);
            SdkConfig2.PlatformConfig.facebookPlatFormId = platformId(config.facebookPlatFormId);
            SdkConfig2.PlatformConfig.linePlatFormId = platformId(config.linePlatFormId);
            SdkConfig2.PlatformConfig.twitterPlatFormId = platformId(config.twitterPlatFormId);
            SdkConfig2.PlatformConfig.kakaoTalkPlatFormId = platformId(config.kakaoPlatFormId);
            SdkConfig2.PlatformConfig.vkPlatFormId = platformId(config.vkPlatFormId);
            SdkConfig2.PlatformConfig.facebook_friend_permission = config.facebookFriendPermission;
            // Splits at commas and any spaces around them: "a , b,c" gives [a, b, c]. A space
            // before the first name stays, and trailing empty entries are dropped, so "a,b," gives
            // [a, b]. A null or empty sort gives an empty list that can still be added to.
            SdkConfig2.PlatformConfig.sort = TextUtils.isEmpty(config.sort) ? new ArrayList<String>()
                    : new ArrayList<>(Arrays.asList(config.sort.split("\\s*,\\s*")));
        }
        // The account implementation starts once the platforms are known: its preferences, its debug log and
        // the authorisation of the configured platforms.
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        ITTAccountInternalApi internal = ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class);
        internal.initSpManager(context);
        internal.initPlatformDebug(context);
        internal.initAuthService(context);
        // Logs the raw sort string, not the split list, and logs null when there is no config.
        Timber.tag(TAG).d("init, login platforms in the order: %s", config == null ? null : config.sort);
    }

    /** A platform id of 0 is none. */
    private static String platformId(int id) {
        // Example: 0 gives null, and 12345 gives "12345"; negative ids are turned into strings as
        // they are.
        return id == 0 ? null : String.valueOf(id);
    }

    @Override
    public void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        // With no activity, the panel is started from the application context instead.
        Context context = activity != null ? activity
                : ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        // The callback is passed to LoginActivity.start, and this method returns without waiting
        // for the login.
        LoginActivity.start(context, callback);
    }

    /** The current user is gone, and the next start does not log it in again by itself. */
    @Override
    public void afterLogout(Context context) {
        // Pairs with completeLogin, which sets the current user and sets the same preference back
        // to true.
        AccountResponseManager.getInstance().setTTUserInfo(null);
        SpUtil.setSharedPreferences("is_auto_login", false,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }

    /**
     * Read on an IO thread and answered on the main thread (the callers go on with LiveData); a failure of
     * the database gives onFailed(null).
     */
    @Override
    public void getHistoryAccounts(final ICallback<List<UserInfoData>> callback) {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                List<UserInfoData> read;
                // Any exception becomes a null list, which the main-thread step below reports as
                // onFailed(null); a null list from the DAO is reported the same way.
                try {
                    read = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                            .getUserInfoDao().getHistoryAccountByThread();
                } catch (Exception e) {
                    Timber.tag(TAG).w(e, "getHistoryAccounts failed");
                    read = null;
                }
                final List<UserInfoData> accounts = read;
                // With no callback, the read still runs, but no one is told the result.
                if (callback != null) {
                    SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_MAIN).execute(() -> {
                        // onFailed gets null rather than an error object; the callers in this
                        // class use it only as a signal.
                        if (accounts == null) {
                            callback.onFailed(null);
                        } else {
                            callback.onSuccess(accounts);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback) {
        FriendChainApi.hasOpenFriendChainPermission(platformCode, callback);
    }

    @Override
    public void showFriendChainInfo(int platformCode, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback) {
        FriendChainApi.showFriendChainInfo(platformCode, needRoleInfo, callback);
    }

    @Override
    public TTUserInfo getUserInfo() {
        // Reads whatever completeLogin or afterLogout last set in AccountResponseManager.
        return AccountResponseManager.getInstance().getTTUserInfo();
    }

    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
        // The whole login, its result and the callback are left to AccountLoginManager;
        // observeLogin is not used here.
        AccountLoginManager.getInstance().lasterAccountLogin(callback);
    }

    @Override
    public void visitorLogin(final boolean newVisitor, final ICallback<TTUserInfoResult> callback) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // The type and way are set before the request because observeLogin reads them back from
        // the config service for its report.
        config.setLoginType("home");
        config.setLoginWay(AccountTypeMapper.getPlatformNameByUserType(1));
        LoginReporter.sendLogin(config.getLoginWay(), 0, "", false, "", config.getLoginType());
        // The stored visitors are loaded asynchronously; the lambda returns Unit.INSTANCE because
        // the loader takes a Kotlin function.
        VisitorAccountLoader.getAllVisitorAccountAsync(visitors -> {
            // A true newVisitor, a null list or an empty list all give null. Otherwise the first
            // stored visitor is used, and observeLogin also gets it as previous, so a matching
            // userId keeps its ttUserId and isScLogin.
            UserInfoData visitor = newVisitor || visitors == null || visitors.isEmpty() ? null : visitors.get(0);
            observeLogin(new AccountSaver().visitorLogin(false, visitor), visitor, callback);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void historyAccountLogin(final long userId, final ICallback<TTUserInfoResult> callback) {
        // The stored accounts are read first, and every branch below answers on the main thread:
        // fail posts there, and LiveData delivers observeLogin's changes there.
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                UserInfoData account = null;
                if (accounts != null) {
                    // The first account with the same userId is chosen; null entries are skipped.
                    for (UserInfoData data : accounts) {
                        if (data != null && data.userId == userId) {
                            account = data;
                            break;
                        }
                    }
                }
                if (account == null) {
                    // Example: a userId of 7 that is not among the stored accounts gives -105030,
                    // with extra -1 and a message naming user 7.
                    fail(callback, new GSDKError(-105030, "no such history account", -1,
                            "user " + userId + " has not logged in on this device"));
                    return;
                }
                final UserInfoData history = account;
                IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                config.setLoginType("history");
                // The way is taken from the stored account's userType rather than a fixed type,
                // unlike in visitorLogin.
                config.setLoginWay(AccountTypeMapper.getPlatformNameByUserType(history.userType));
                LoginReporter.sendLogin(config.getLoginWay(), 1, "", false, "", "history");
                // Passing the stored account as previous keeps its ttUserId and isScLogin when the
                // server answers with the same userId.
                observeLogin(new SecondEnterRepository().secondEnterGame(history), history, callback);
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                // A failed database read gives the same -105030 code as a missing account; the
                // extra code -16001 tells the two apart.
                fail(callback, new GSDKError(-105030, "gethistory account error", -16001, "gethistory account error"));
            }
        });
    }

    /** No request: the latest history account becomes the current user as it was stored. */
    @Override
    public void localLogin(final ICallback<TTUserInfoResult> callback) {
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // The first entry counts as the latest; an empty list or a null first entry fails
                // with -105030 and extra -1.
                if (accounts == null || accounts.isEmpty() || accounts.get(0) == null) {
                    fail(callback, new GSDKError(-105030, "no history account", -1, "no account has logged in on this device"));
                    return;
                }
                UserInfoData latest = accounts.get(0);
                // Only the login type is set; the login way and the login report are left alone,
                // because no request is sent.
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                // The response is built by hand so that completeLogin can run the same steps it
                // runs after a server login.
                UserInfoResponse response = new UserInfoResponse();
                response.message = "success";
                response.data = latest;
                // Answered directly, with no observeLogin and no success report. This runs on the
                // main thread because getHistoryAccounts answers there.
                callback.onSuccess(completeLogin(response));
            }

            @Override
            public void onFailed(List<UserInfoData> error) {
                fail(callback, new GSDKError(-105030, "gethistory account error", -16001, "gethistory account error"));
            }
        });
    }

    @Override
    public void verifyActivationCode(final String code, final ICallback<TTUserInfoResult> callback) {
        final TTUserInfo current = getUserInfo();
        // Without a logged-in user there is no token to send, so no request is made.
        if (current == null) {
            fail(callback, new GSDKError(-109800, "please login"));
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", current.getToken());
        // A null code is sent as an empty string rather than left out.
        params.put("activation_code", code == null ? "" : code);
        // observeForever must be called on the main thread, so the request and its observer are
        // set up there. previous is null because no stored account is involved.
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_MAIN).execute(() -> observeLogin(
                new NetworkOnlyBoundResource<UserInfoResponse>() {
                    @NonNull
                    @Override
                    protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                        // A new Retrofit client for the base account server is built on each call.
                        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class)
                                .verifyActivationCode(true, params);
                    }
                }.asLiveData(), null, callback));
    }

    /**
     * Follows a login request to its end: a success becomes the current user (see completeLogin); a refusal of
     * the server gives its code mapped (extra: the server's own), a failed request -103001 (extra -3000). A
     * history account that logs in again keeps its passport id.
     */
    private static void observeLogin(final LiveData<Resource<UserInfoResponse>> liveData, final UserInfoData previous,
                                     final ICallback<TTUserInfoResult> callback) {
        // observeForever is used because there is no lifecycle owner here, and the observer
        // removes itself below. callback must not be null, since it is called without a check.
        liveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                // LOADING updates and null resources are ignored, and the observer stays, so the
                // callback is answered only once, for the final state.
                if (resource == null || resource.status == Resource.Status.LOADING) {
                    return;
                }
                // Removed at the first final state, so a later change of the same LiveData does
                // not answer the callback again and the observer does not outlive the request.
                liveData.removeObserver(this);
                UserInfoResponse response = resource.data;
                // Read here, after the request, so the report uses the type and way that the login
                // path set before the request started.
                String loginWay = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay();
                String loginType = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType();
                // All four conditions must hold; for example, a SUCCESS status whose body has
                // isSuccess false goes to the server-refusal branch below.
                if (resource.status == Resource.Status.SUCCESS && response != null && response.isSuccess()
                        && response.data != null) {
                    // Example: a previous userId of 42 and a response userId of 42 copy ttUserId
                    // and isScLogin from the stored account; a different userId keeps the server's
                    // values.
                    if (previous != null && previous.userId == response.data.userId) {
                        response.data.ttUserId = previous.ttUserId;
                        response.data.isScLogin = previous.isScLogin;
                    }
                    // The success is reported before completeLogin saves the account and answers
                    // the callback.
                    LoginReporter.sendLoginRes(null, null, loginWay, loginType);
                    callback.onSuccess(completeLogin(response));
                    return;
                }
                GSDKError error;
                // A body, even one with a failed status, means the server answered: its code is
                // mapped and also kept as the extra code. No body means the request itself failed.
                if (response != null) {
                    error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                            response.code, response.message);
                } else {
                    error = new GSDKError(-103001, resource.message, -3000, resource.message);
                }
                // The report gets the mapped code, the server's or the request's extra code and
                // message, and the log id of the request.
                LoginReporter.sendLoginFail(loginWay, String.valueOf(error.getCode()), error.getExtraErrorCode(),
                        error.getExtraErrorMessage(), null, resource.logId, loginType);
                // errorData wraps the error into the result type that the callback takes.
                callback.onFailed(new UserInfoConverter().errorData(error));
            }
        });
    }

    /**
     * Ends a successful login: the account is saved as the latest history account, becomes the current user
     * (and the config service's), and the next start may log it in by itself. Gives the caller's result.
     */
    public static TTUserInfoResult completeLogin(UserInfoResponse response) {
        // Stored as the latest history account, so later reads by localLogin and
        // historyAccountLogin find it.
        new AccountSaver().saveLoginAccount(response.data);
        // This runs before the caller's callback, so getUserInfo inside onSuccess already returns
        // this account.
        AccountResponseManager.getInstance().setTTUserInfo(AccountResponseManager.getInstance().adapt(response.data));
        new UserInfoConverter().updateHeaders(response.data);
        // Copied into the static platform config, where init's platform settings also live.
        SdkConfig2.PlatformConfig.multiBindStatus = response.data.multiBindStatus;
        // Set to true here and back to false by afterLogout.
        SpUtil.setSharedPreferences("is_auto_login", true,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        // The result carries the response's own code and message, not fixed ones, so localLogin's
        // hand-built response supplies its own message "success".
        return new UserInfoConverter().convertToTTUserInfo(new GSDKError(response.code, response.message));
    }

    private static void fail(final ICallback<TTUserInfoResult> callback, final GSDKError error) {
        // Always posted to the main executor, so failures reach the callback on the main thread,
        // as observeLogin's answers do. callback must not be null, since it is called without a
        // check.
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_MAIN).execute(
                () -> callback.onFailed(new UserInfoConverter().errorData(error)));
    }
}
