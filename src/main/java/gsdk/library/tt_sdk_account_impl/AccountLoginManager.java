/*
 * Logs the player in at startup without any user input. It asks the account service for stored
 * history accounts. If the first one exists, it replays that account through
 * SecondEnterRepository; otherwise it loads stored visitor accounts and runs a visitor login
 * through AccountSaver. Both paths answer through LiveData that is observed forever and detached
 * on the first SUCCESS or ERROR, so each observer reacts at most once. On success the user is set
 * in AccountLoginManager2, saved, its headers applied, the is_auto_login and is_guest_entrance
 * preferences set, and timing sent to AccountMonitorReporter2. On failure the current user and
 * headers are cleared and is_auto_login is set to false.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 检测最后一次登录账号并自动登录，没有历史账号时走游客登录
 */
public class AccountLoginManager {
    /**
     * Used only for the visitor login call; saving a logged-in account goes through fresh
     * AccountSaver instances instead.
     */
    private AccountSaver accountSaver;
    /**
     * Replays a stored history account against the server; used only on the history-account path.
     */
    private SecondEnterRepository secondEnterRepository;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile AccountLoginManager instance;

    public static AccountLoginManager getInstance() {
        // The first check skips locking once the manager exists; the second check inside the lock
        // stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                if (instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }

        return instance;
    }

    private AccountLoginManager() {
        this.accountSaver = new AccountSaver();
        this.secondEnterRepository = new SecondEnterRepository();
    }

    // 最近登录账号
    public void lasterAccountLogin(final ICallback<TTUserInfoResult> userInfoResultICallback) {
        // Taken before any async work, so the reported duration covers the history lookup and the
        // server answer; for example, a start at 1000 and an answer at 1850 reports 850 ms.
        final long startTime = System.currentTimeMillis();

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Without the account service the method returns quietly and the callback is never
        // invoked.
        if (accountService == null) {
            return;
        }

        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> data) {
                // Only the first entry of the history list is used; a null or empty list goes to
                // the visitor path below.
                if (data != null && data.size() > 0) {
                    final UserInfoData temp = data.get(0);
                    // A null first entry ends the flow with no callback at all.
                    if (temp != null) {
                        // Login type and way are stored before sendLogin, which then reads the way
                        // back from the config service.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(AccountTypeMapper.getPlatformNameByUserType(temp.userType));
                        LoginReporter.sendLogin(
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 1, "",
                                false, "",
                                "auto");

                        // There is no lifecycle owner here, so observeForever is used and each
                        // terminal branch must remove the observer itself.
                        LiveData<Resource<UserInfoResponse>> userInfoLiveData = secondEnterRepository.secondEnterGame(temp);
                        userInfoLiveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                                // Any status other than SUCCESS or ERROR falls to default and
                                // keeps the observer attached until a terminal status arrives.
                                switch (resource.status) {
                                    case SUCCESS:
                                        // Removed first, so later emissions from the same LiveData
                                        // cannot trigger a second callback.
                                        userInfoLiveData.removeObserver(this);
                                        if (resource.data != null) {
                                            if (resource.data.isSuccess()) {
                                                UserInfoData userInfoData = resource.data.data;
                                                // A successful answer with no user data breaks out
                                                // with the observer already removed, so neither
                                                // onSuccess nor onFailed is called.
                                                if (userInfoData == null) {
                                                    break;
                                                }

                                                if(temp != null) {
                                                    // multiBindStatus is a shared static, so the latest
                                                    // login overwrites whatever an earlier login set.
                                                    SdkConfig2.PlatformConfig.multiBindStatus = userInfoData.multiBindStatus;
                                                    // 沿用历史账号里的 ttUserId 和 isScLogin
                                                    userInfoData.ttUserId = temp.ttUserId;
                                                    userInfoData.isScLogin = temp.isScLogin;
                                                }

                                                resource.data.data = userInfoData;
                                                // The user is published, saved and given headers
                                                // before onSuccess, so all of that is done by the
                                                // time the caller is told.
                                                AccountLoginManager2.getInstance().setTTUserInfo(
                                                        AccountLoginManager2.getInstance().adapt(userInfoData));

                                                SpUtil.setSharedPreferences("is_auto_login", true,
                                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                                new AccountSaver().saveLoginAccount(userInfoData);
                                                new UserInfoConverter().updateHeaders(userInfoData);

                                                // The server's own code and message travel inside
                                                // the success result.
                                                GSDKError gsdkError = new GSDKError(resource.data.code,
                                                        resource.data.message);
                                                userInfoResultICallback.onSuccess(new UserInfoConverter().convertToTTUserInfo(gsdkError));
                                                long currentTime = System.currentTimeMillis();
                                                // Elapsed time runs from the start of
                                                // lasterAccountLogin, history lookup included.
                                                AccountMonitorReporter2.lastAccountSuccessMonitor(userInfoData.userId, "auto_login", (currentTime - startTime));
                                                SpUtil.setSharedPreferences("is_guest_entrance", true,
                                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                                
                                            } else {
                                                // The server answered but rejected the login. The
                                                // caller gets the mapped error. The monitor gets the
                                                // user id from the response when present, else from
                                                // the history account.
                                                notifyLoginResponseError(userInfoResultICallback, resource.data);
                                                if (resource.data.data != null) {
                                                    AccountMonitorReporter2.lastAccountFailMonitor(resource.data.data.userId, resource.data.code, resource.data.message, "auto_login");
                                                } else {
                                                    AccountMonitorReporter2.lastAccountFailMonitor(temp.userId, resource.data.code, resource.data.message, "auto_login");
                                                }
                                            }

                                        } else {
                                            // No body at all: an empty UserInfoResponse is passed
                                            // so an error is still built from its default fields,
                                            // and the monitor gets user id 0 with code -3000.
                                            notifyLoginResponseError(userInfoResultICallback, new UserInfoResponse());
                                            AccountMonitorReporter2.lastAccountFailMonitor(0, -3000, "response data is null", "auto_login");
                                        }
                                        break;
                                    case ERROR:
                                        userInfoLiveData.removeObserver(this);
                                        // Transport failure: resource.message fills both the outer
                                        // and inner message, with fixed codes -103001 and -3000.
                                        GSDKError gsdkError = new GSDKError(-103001,
                                                resource.message,
                                                -3000, resource.message);
                                        notifyLoginError(userInfoResultICallback, gsdkError);
                                        AccountMonitorReporter2.lastAccountFailMonitor(temp.userId, -3000, resource.message, "auto_login");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }

                } else {
                    // No history account: the report uses the platform name for user type 1 and
                    // the login type just set, "home".
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
                    LoginReporter.sendLogin(AccountTypeMapper.getPlatformNameByUserType(1),
                            0, "", false, "", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    VisitorAccountLoader.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
                        @Override
                        public Unit invoke(List<UserInfoData> userInfoDataList) {
                            // The first stored visitor is reused if there is one; with none, null
                            // is passed to visitorLogin.
                            UserInfoData visitor = userInfoDataList == null || userInfoDataList.isEmpty()
                                    ? null
                                    : userInfoDataList.get(0);
                            LiveData<Resource<UserInfoResponse>> resourceLiveData = accountSaver.visitorLogin(false, visitor);
                            // The observer holds the LiveData so it can detach itself, and the
                            // start time for the success metric.
                            resourceLiveData.observeForever(new VisitorLoginObserver(resourceLiveData, userInfoResultICallback, startTime));
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> error) {
                // Failure to read the history ends the login here with fixed codes; there is no
                // fallback to visitor login.
                GSDKError gsdkError = new GSDKError(-105030, "gethistory account error",
                        -16001, "gethistory account error");
                notifyLoginError(userInfoResultICallback, gsdkError);
                AccountMonitorReporter2.lastAccountFailMonitor(0, -16001, "gethistory account error", "gethistory_account");
            }
        });
    }

    private void clearLoginCallback(ICallback<TTUserInfoResult> userInfoResultICallback) {
    }

    /**
     * Failure path for transport errors. It clears the current user and headers before notifying,
     * so a failed login leaves no previous session active, then turns is_auto_login off.
     */
    private void notifyLoginError(ICallback<TTUserInfoResult> userInfoResultICallback, GSDKError gsdkError) {
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        userInfoResultICallback.onFailed(new UserInfoConverter().errorData(gsdkError));
        SpUtil.setSharedPreferences("is_auto_login", false,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

        clearLoginCallback(userInfoResultICallback);
    }

    /**
     * Failure path for a server answer. Its code is mapped through ServerErrorCodeMapping for the
     * outer code, and the raw code stays as the inner one. A null response hands a null error to
     * convertToTTUserInfo.
     */
    private void notifyLoginResponseError(ICallback<TTUserInfoResult> userInfoResultICallback, UserInfoResponse response) {
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        GSDKError gsdkError = null;
        if (response != null) {
            gsdkError = new GSDKError(
                    ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                    response.code, response.message);
        }
        userInfoResultICallback.onFailed(new UserInfoConverter().convertToTTUserInfo(gsdkError));
        SpUtil.setSharedPreferences("is_auto_login", false,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

        clearLoginCallback(userInfoResultICallback);
    }


    /**
     * Non-static inner class so it can reach the manager's notify methods and clearLoginCallback;
     * it tracks one visitor-login LiveData.
     */
    class VisitorLoginObserver implements Observer<Resource<UserInfoResponse>> {
        private LiveData<Resource<UserInfoResponse>> liveData;
        private ICallback<TTUserInfoResult> callback;
        private long startTime;

        public VisitorLoginObserver(LiveData<Resource<UserInfoResponse>> liveData, ICallback<TTUserInfoResult> callback, long startTime) {
            this.liveData = liveData;
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
            // Works like the history-path observer: detaches on SUCCESS or ERROR and ignores other
            // statuses.
            switch (resource.status) {
                case SUCCESS:
                    liveData.removeObserver(this);
                    if (resource.data != null) {
                        UserInfoResponse response = resource.data;
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Here is_auto_login is set before saving and notifying.
                                // multiBindStatus and the success metric come after the callback
                                // and are skipped when response.data is null.
                                SpUtil.setSharedPreferences("is_auto_login", true,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                new AccountSaver().saveLoginAccount(response.data);
                                AccountLoginManager2.getInstance().setTTUserInfo(
                                        AccountLoginManager2.getInstance().adapt(response.data));
                                new UserInfoConverter().updateHeaders(response.data);
                                
                                GSDKError gsdkError = new GSDKError(response.code,
                                        response.message);
                                callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(gsdkError));
                                clearLoginCallback(callback);
                                long currentTime = System.currentTimeMillis();
                                if (response.data != null) {
                                    SdkConfig2.PlatformConfig.multiBindStatus = response.data.multiBindStatus;
                                    AccountMonitorReporter2.lastAccountSuccessMonitor(response.data.userId, "visitor_login", (currentTime - startTime));
                                }
                                SpUtil.setSharedPreferences("is_guest_entrance", true,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                notifyLoginResponseError(callback, response);
                                if (response.data != null) {
                                    AccountMonitorReporter2.lastAccountFailMonitor(response.data.userId, response.code, response.message, "visitor_login");
                                } else {
                                    // Reached when the server rejects the visitor login without
                                    // user data; the reported id is 0.
                                    AccountMonitorReporter2.lastAccountFailMonitor(0, resource.data.code, resource.data.message, "visitor_login");
                                }
                            }
                        }
                    } else {
                        notifyLoginResponseError(callback, new UserInfoResponse());
                        AccountMonitorReporter2.lastAccountFailMonitor(0, -3000, "response data is null", "visitor_login");
                    }

                    break;
                case ERROR:
                    liveData.removeObserver(this);
                    GSDKError gsdkError = new GSDKError(-103001,
                            resource.message,
                            -3000, resource.message);
                    notifyLoginError(callback, gsdkError);
                    // Visitor failures report user id 0, since no account id is known on this
                    // path.
                    AccountMonitorReporter2.lastAccountFailMonitor(0, -3000, resource.message, "visitor_login");
                    break;
                default:
                    break;
            }
        }
    }
}
