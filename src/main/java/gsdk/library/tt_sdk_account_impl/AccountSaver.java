/*
 * Implements AccountDataSource by wrapping each AccountApi call in a NetworkOnlyBoundResource, so
 * every result comes from the network as a LiveData of Resource states. visitorLogin adds the
 * visitor's token and the second-login flag to the common loginParams and then delegates to
 * accountLogin. saveLoginAccount stands apart: it blocks the calling thread while an IO executor
 * writes the account to the database, and only a finished write sets the logged-in flag.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Keeps the accounts that log in on this device (the history accounts of the SDK database) and makes the
 * login requests of the login screen and the no-UI logins to the base account server.
 */
public class AccountSaver implements AccountDataSource {
    private static final String TAG = "AccountSaver";
    /**
     * The user_type value that the visitor login sends.
     */
    private static final int VISITOR_USER_TYPE = 1;

    /**
     * Stores the account as the latest login of this device (replacing its earlier row) and marks an account
     * logged in. The write runs on an IO thread (the database refuses the main thread), and this waits for it,
     * so what comes next (the config service reading the user's token, the history) sees the account.
     */
    public void saveLoginAccount(UserInfoData userInfoData) {
        if (userInfoData == null) {
            return;
        }
        final UserInfoData account = userInfoData;
        // A login time of zero or less is set to now in seconds, e.g. 12,345,678 ms becomes
        // 12,345. The caller's object is changed in place.
        if (account.loginTime <= 0) {
            account.loginTime = System.currentTimeMillis() / 1000L;
        }
        Future<?> write = SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).submit(new Runnable() {
            @Override
            public void run() {
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insert(account);
            }
        });
        try {
            // If the write takes over 5 seconds or the insert throws, the failure is only logged
            // and the login flag is left as it was; get's timeout does not cancel the write, so it
            // may still finish later.
            write.get(5, TimeUnit.SECONDS);
            AccountStateHelper.setGsdkAccountIsLogin(true);
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "saveLoginAccount %d failed", account.userId);
        }
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> visitorLogin(Boolean isSecondLogin, UserInfoData visitor) {
        final HashMap<String, Object> params = loginParams(VISITOR_USER_TYPE);
        // The stored visitor logs in again with its token; without one the server makes a visitor of this device.
        if (visitor != null && visitor.token != null) {
            params.put("token", visitor.token);
        }
        // A null Boolean counts as false, so only TRUE sends 1.
        params.put("is_second_login", Boolean.TRUE.equals(isSecondLogin) ? 1 : 0);
        return accountLogin(params);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLogin(final HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return api().login(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLoginCn(final HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Same as accountLogin, but sends the request through the loginCn endpoint.
                return api().loginCn(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<VisitorStatusResponse>> visitorStatus() {
        return new NetworkOnlyBoundResource<VisitorStatusResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VisitorStatusResponse>> createCall() {
                return api().visitorStatus(true);
            }
        }.asLiveData();
    }

    /** user_type with the current login's id and UI flag, as every login request sends them. */
    static HashMap<String, Object> loginParams(int userType) {
        // Needs the config service to be registered, because its result is used without a check.
        // e.g. loginParams(1) gives {user_type:1, login_id, ui_flag}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_type", userType);
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        params.put("login_id", config.getLoginId());
        params.put("ui_flag", config.getUiFlag());
        return params;
    }

    static AccountApi api() {
        // Builds a Retrofit for the base server URL on every call instead of keeping one.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
    }
}
