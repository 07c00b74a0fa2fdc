/*
 * The bridge calls fall into three kinds. Asynchronous calls answer later through the
 * GBridgeContext. Synchronous calls (sync = true) return their JSONObject at once. The login calls
 * use LoginCallback and SwitchCallback, which CustomLoginModule shares. Every login result goes
 * into loginResult, which picks the error and, on success, fetches the user from the account
 * service through userInfo rather than from the callback's result. latest and userInfo turn SDK
 * objects into JSON. Nothing is cached between calls, and the activity is read from the provider
 * each time.
 */
package com.bytedance.ttgame.module.account.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Bridge module of the login with the SDK's screens (BridgeModuleUtils.LOGIN_MODULE): login, switchLogin,
 * logout, the login state and user, the open ids, and the history accounts, each going to Rocket. Each
 * answer carries "code" and "message" of the result's error (0 on success), for a failure also
 * "extraErrorCode" and "extraErrorMessage"; a login's answer carries the logged-in "userInfo" (userId,
 * userType, nickname, sdkOpenId, token, loginTime).
 */
public class LoginModule implements BaseModule {
    /**
     * Only the log line in loginResult uses this tag.
     */
    private static final String TAG = "LoginModule";

    private final String mTunnel;
    private final IApplicationProvider mGameApplication;

    public LoginModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** Opens the login screen over the current activity. */
    @GBridgeMethod(callName = "login")
    public void login(@GBridgeParam final GBridgeContext context) {
        // LoginCallback builds the answer after Rocket's screen finishes; this method returns at
        // once.
        Rocket.getInstance().login(mGameApplication.getCurrentActivity(), new LoginCallback<UserInfoResult>(context));
    }

    /** Logs the current account out and opens the login screen. */
    @GBridgeMethod(callName = "switchLogin")
    public void switchLogin(@GBridgeParam final GBridgeContext context) {
        // SwitchCallback answers in the same shape as a login.
        Rocket.getInstance().switchLogin(mGameApplication.getCurrentActivity(), new SwitchCallback(context));
    }

    @GBridgeMethod(callName = "logout")
    public void logout(@GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().logout(mGameApplication.getCurrentActivity(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Success passes on whatever error the result carries, and a null result gives the
                // plain success answer. No userInfo is added after a logout.
                context.callBackResult(BaseModule.error(result == null ? null : result.gsdkError));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                // On failure, a null result falls back to -105999 "fail", so the game never
                // receives a failure without an error.
                context.callBackResult(BaseModule.error(result == null ? new GSDKError(-105999, "fail") : result.gsdkError));
            }
        });
    }

    /** {isLogin, userInfo (when logged in)}. */
    @GBridgeMethod(callName = "isLogin", sync = true)
    public JSONObject isLogin() {
        JSONObject answer = new JSONObject();
        boolean isLogin = Rocket.getInstance().isLogin();
        BaseModule.add(answer, "isLogin", isLogin);
        // userInfo is read only when Rocket reports a login. It can still be null if the account
        // service is missing.
        if (isLogin) {
            BaseModule.add(answer, "userInfo", userInfo());
        }
        return answer;
    }

    /** {sdkOpenId} of the logged-in user ("" when nobody is). */
    @GBridgeMethod(callName = "getSdkOpenId", sync = true)
    public JSONObject getSdkOpenId() {
        JSONObject answer = new JSONObject();
        // The current activity is read when the call is made, and the id is added as Rocket
        // returns it.
        BaseModule.add(answer, "sdkOpenId", Rocket.getInstance().getSdkOpenId(mGameApplication.getCurrentActivity()));
        return answer;
    }

    /** {code, message, sdkOpenId} of the user of this game with userId. */
    @GBridgeMethod(callName = "querySdkOpenIdWithUserId")
    public void querySdkOpenIdWithUserId(@GBridgeParam("userId") long userId, @GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().querySdkOpenIdWithUserId(userId, new QuerySdkOpenIdCallback() {
            @Override
            public void onSuccess(String sdkOpenId) {
                // error(null) starts the success answer, and the id is then added beside code and
                // message.
                JSONObject answer = BaseModule.error(null);
                BaseModule.add(answer, "sdkOpenId", sdkOpenId);
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // The error is passed on as it was received, null included.
                context.callBackResult(BaseModule.error(gsdkError));
            }
        });
    }

    /** {code, message, latestUserInfo}: the account that logged in last on this device (userId 0: none). */
    @GBridgeMethod(callName = "getLatestUserInfo")
    public void getLatestUserInfo(@GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().getLatestUserInfo(mGameApplication.getCurrentActivity(), new ILoginInfoCallback() {
            @Override
            public void onSuccess(LatestUserInfo info) {
                JSONObject answer = BaseModule.error(null);
                // A null info becomes an empty latestUserInfo object, so the key is always present
                // on success.
                BaseModule.add(answer, "latestUserInfo", latest(info));
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                context.callBackResult(BaseModule.error(gsdkError));
            }
        });
    }

    @GBridgeMethod(callName = "getLatestUserInfoSync", sync = true)
    public JSONObject getLatestUserInfoSync() {
        // Unlike getLatestUserInfo, this returns the bare fields with no code or message, or {}
        // when Rocket gives null.
        return latest(Rocket.getInstance().getLatestUserInfoSync());
    }

    /** {code, message, accounts: [{userId, userType, nickname, loginTime}]}, the latest first. */
    @GBridgeMethod(callName = "getHistoryAccount")
    public void getHistoryAccount(@GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(List<ExtraData> accounts) {
                JSONObject answer = BaseModule.error(null);
                JSONArray array = new JSONArray();
                // A null list answers "accounts": [] with the success code. Otherwise the accounts
                // keep the order Rocket gives them.
                if (accounts != null) {
                    for (ExtraData account : accounts) {
                        JSONObject item = new JSONObject();
                        BaseModule.add(item, "userId", account.getUserId());
                        BaseModule.add(item, "userType", account.getUserType());
                        BaseModule.add(item, "nickname", account.getNickname());
                        BaseModule.add(item, "loginTime", account.getLoginTime());
                        array.put(item);
                    }
                }
                BaseModule.add(answer, "accounts", array);
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(List<ExtraData> error) {
                // The failed list is not read; every failure answers with the fixed -105030 error.
                context.callBackResult(BaseModule.error(new GSDKError(-105030, "gethistory account error")));
            }
        });
    }

    /** {code, message}: -105999 when userId is no history account. */
    @GBridgeMethod(callName = "deleteHistoryAccount")
    public void deleteHistoryAccount(@GBridgeParam("userId") long userId, @GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean is not read: any onSuccess answers success, even when the value is
                // false.
                context.callBackResult(BaseModule.error(null));
            }

            @Override
            public void onFailed(Boolean result) {
                // Every failure answers with this one fixed four-part error, whatever the Boolean.
                context.callBackResult(BaseModule.error(new GSDKError(-105999, "fail", -1, "no such history account")));
            }
        });
    }

    /** Answers a login with its error and, on success, the logged-in user. */
    static final class LoginCallback<T extends UserInfoResult> implements IAccountCallback<T> {
        private final GBridgeContext context;

        LoginCallback(GBridgeContext context) {
            this.context = context;
        }

        /**
         * The result is not read on success. loginResult takes the user from the account service,
         * so the fields of a subtype never reach the game.
         */
        @Override
        public void onSuccess(T result) {
            context.callBackResult(loginResult(result, true));
        }

        @Override
        public void onFailed(T result) {
            context.callBackResult(loginResult(result, false));
        }
    }

    /**
     * This has the same mapping as LoginCallback, for Rocket calls that take an ISwitchCallback:
     * switchLogin here and switchAccountNoUI in CustomLoginModule.
     */
    static final class SwitchCallback implements ISwitchCallback<UserInfoResult> {
        private final GBridgeContext context;

        SwitchCallback(GBridgeContext context) {
            this.context = context;
        }

        @Override
        public void onSuccess(UserInfoResult result) {
            context.callBackResult(loginResult(result, true));
        }

        @Override
        public void onFailed(UserInfoResult result) {
            context.callBackResult(loginResult(result, false));
        }
    }

    /**
     * Builds every login answer. On success, the result's own error is ignored, error(null) is
     * used and userInfo is attached. On failure, the result's error is used unless it is missing
     * or has code 0.
     */
    static JSONObject loginResult(UserInfoResult result, boolean success) {
        GSDKError gsdkError = result == null ? null : result.gsdkError;
        // Example: a failure whose result has error code 0, or whose result is null, becomes
        // -105999 "fail", so a failed login never reaches the game looking like code 0.
        if (!success && (gsdkError == null || gsdkError.getCode() == 0)) {
            gsdkError = new GSDKError(-105999, "fail");
        }
        JSONObject answer = BaseModule.error(success ? null : gsdkError);
        if (success) {
            // userInfo() can be null here, even though the login succeeded, when the account
            // service or its user is missing.
            BaseModule.add(answer, "userInfo", userInfo());
        }
        // optInt and optString read back the code and message that error() wrote; they give 0 and
        // "" if a key is absent, so this log line cannot throw.
        SdkLog.v(TAG, "login result: code=" + answer.optInt("code") + ", message=" + answer.optString("message"));
        return answer;
    }

    /** The logged-in user of the base account, or null. */
    static JSONObject userInfo() {
        // The account service comes from ModuleManager. Without the service, or without a
        // logged-in user, null is returned and no partial object is built.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        TTUserInfo user = accountService == null ? null : accountService.getUserInfo();
        if (user == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        BaseModule.add(info, "userId", user.getUserId());
        BaseModule.add(info, "userType", user.getUserType());
        BaseModule.add(info, "nickname", user.getNickname());
        BaseModule.add(info, "sdkOpenId", user.getSdkOpenId());
        BaseModule.add(info, "token", user.getToken());
        BaseModule.add(info, "loginTime", user.getLoginTime());
        return info;
    }

    /**
     * This never returns null: a null info gives {}, which both getLatestUserInfo and
     * getLatestUserInfoSync pass on.
     */
    private static JSONObject latest(LatestUserInfo info) {
        JSONObject latest = new JSONObject();
        if (info != null) {
            BaseModule.add(latest, "userId", info.userId);
            BaseModule.add(latest, "userType", info.userType);
            BaseModule.add(latest, "nickname", info.nickname);
            BaseModule.add(latest, "loginTime", info.loginTime);
        }
        return latest;
    }


    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
