/*
 * Turns passport authorization results and game-server login responses into the SDK's UserInfoData
 * and TTUserInfo records, runs the follow-up server login, and reports every outcome to
 * LoginReporter and AccountMonitorReporter2. authorizeCallback returns a LoginApi2 whose
 * onLoginSuccess converts the passport BindResult with adaptPassport. It may offer a visitor-bind
 * dialog, then calls loginWithBsdk, which posts a login request and observes its LiveData. On
 * success that path copies passport fields onto the server record with copyPassportUserInfo, saves
 * it and notifies the caller. switchAccountResult and autoLoginResult handle Resource results
 * produced elsewhere, and on token errors they start re-authorization through
 * TokenTimeoutLoginHelper. State shared across calls is the lazily created singleton, the static
 * currentUserInfo and lastResponse; autoLoginResult writes lastResponse and reads it again in its
 * own ERROR branch.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.util.CustomToast;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.ToastUtils;

import gsdk.library.wrapper_account.AccountApi2;
import gsdk.library.wrapper_account.AccountApiFactory;
import gsdk.library.wrapper_account.AuthCallback;
import gsdk.library.wrapper_account.BindInfo2;
import gsdk.library.wrapper_account.BindResult;
import gsdk.library.wrapper_account.LoginApi2;
import gsdk.library.wrapper_account.LoginResult2;
import gsdk.library.wrapper_account.PassportAccountInfo;
import gsdk.library.wrapper_account.PassportSwitchResult;
import gsdk.library.wrapper_account.UserInfo;
import gsdk.library.wrapper_account.VisitorBindCallback;
import gsdk.library.wrapper_account.VisitorBindResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Process-wide singleton reached through getInstance. Every call shares its fields, so
 * lastResponse and currentUserInfo hold whatever the most recent caller stored, whichever flow
 * made that call.
 */
public class AccountResponseManager implements AuthorizeResultListener {
    /**
     * Timber tag used for the login-flow debug and error logs in this class.
     */
    private static final String LOGIN_TAG = "gsdk_login";
    /**
     * Compared case-insensitively with TTSwitchAccountResponse.message to decide whether an
     * account switch succeeded.
     */
    private static final String SUCCESS_STATUS = "success";

    /**
     * Public constants whose values equal bind-name strings that the bind-map helpers below match
     * literally.
     */
    public static final String TAPTAP = "taptap";
    public static final String VIDEO_ARTICLE = "video_article";

    /**
     * Static, so it is shared by every caller no matter which instance it holds; only
     * setTTUserInfo writes it and getTTUserInfo reads it.
     */
    private static TTUserInfo currentUserInfo;
    /**
     * Holds the data of the last SUCCESS or ERROR resource seen by autoLoginResult. A later ERROR
     * uses it for the user id and extra report text, and getUserInfoResponse exposes it.
     */
    private UserInfoResponse lastResponse;
    /**
     * First argument of LoginReporter.rebindResult: this value marks a successful visitor rebind
     * and rebindFailType marks a failed one.
     */
    private int rebindSuccessType = 1;
    private int rebindFailType = 2;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AccountResponseManager instance;

    private AccountResponseManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static AccountResponseManager getInstance() {
        if (instance == null) {
            synchronized (AccountResponseManager.class) {
                if (instance == null) {
                    instance = new AccountResponseManager();
                }
            }
        }
        return instance;
    }

    // 授权登录
    @Override
    public AuthCallback authorizeCallback(Context context, LoginPlatform loginPlatform, AuthorizeService.LoginTypeCallback callback, String loginWay) {
        // Delegates with checkBind false, so the server login request built in loginWithBsdk never
        // carries is_check_bind on this path.
        return authorizeCallback(context, loginPlatform, callback, loginWay, false);
    }

    @Override
    public AuthCallback authorizeCallback(Context context, LoginPlatform loginPlatform, AuthorizeService.LoginTypeCallback callback, String loginWay, boolean checkBind) {
        // Timing starts when the callback is built, not when authorization finishes. Both the
        // success duration and the error duration reported later are measured from this moment.
        long startTime = System.currentTimeMillis();
        // A null context yields a null AuthCallback, so nothing is reported and no callback fires
        // for this attempt.
        if (context == null) {
            return null;
        }
        // Captured by the anonymous LoginApi2. It is used both as the record's loginWay and to
        // choose the failure handling in onLoginError, for example the special case for types 3, 4
        // and 14.
        final int userType = AccountTypeMapper.getUserType(loginPlatform);

        // Unified authorization callbacks leave the global login way untouched. Other callers
        // record the platform name here, which later reports read through getLoginWay and which
        // checkUserType compares against.
        if (!(callback instanceof AuthorizeService.AuthorizeCallback)) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(AccountTypeMapper.getPlatformNameByUserType(userType));
        }

        // A BaseGameActivity is kept only when the UI flag is non-zero. With flag 0,
        // finalGameActivity stays null, so no bind dialog or loading indicator is shown and the
        // flow goes straight to loginWithBsdk.
        BaseGameActivity gameActivity = null;
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag() != 0 &&
                context instanceof BaseGameActivity) {
            gameActivity = (BaseGameActivity) context;
        }

        // Effectively final copy so the anonymous class and its lambdas can capture the chosen
        // activity.
        BaseGameActivity finalGameActivity = gameActivity;

        // Built up front because only the visitor-binding branch needs it, and that branch runs
        // inside the callback.
        AccountApi2 accountApi2 = AccountApiFactory.createBDAccountApi(context);

        // The overridden callbacks below carry the whole post-authorization flow. The instance is
        // returned to the caller, which hands it to the passport layer.
        LoginApi2 loginApi2 = new LoginApi2(context, loginPlatform.getPlatformId(), loginPlatform.getPlatformName()) {
            @Override
            public void onLoginSuccess(BindResult bindResult) {
                // The absolute response time goes to the config service, while the report gets the
                // elapsed time since startTime.
                long responseTime = System.currentTimeMillis();
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAuthPassportLoginResDuration(responseTime);
                LoginReporter.sendAuthorizedPassportLoginRes(null, null, responseTime - startTime);
                bindResult.userInfo.getUserId();
                // Outside the CN flavor adaptPassport fills only ttUserId, so the checks below see
                // the UserInfoData defaults for userType and canBindVisitor.
                UserInfoData userInfoData = adaptPassport(bindResult);
                // Overwrites loginWay with the platform type. copyPassportUserInfo later carries
                // it onto the server record as long as it is non-zero.
                userInfoData.loginWay = userType;
                // Unified authorization callers get the passport-derived record wrapped in a
                // UserInfoResponse immediately, and no server login is made for them.
                if (callback instanceof AuthorizeService.AuthorizeCallback) {
                    // 统一的授权登录 或者 直接第三方授权
                    System.currentTimeMillis();
                    UserInfoResponse response = new UserInfoResponse();
                    response.data = userInfoData;
                    callback.onSuccess(response);
                    Timber.tag(LOGIN_TAG).d("onLoginSuccess: 第三方授权登录成功");
                } else if ((userInfoData.userType == 2) && userInfoData.canBindVisitor) {
                    // The dialog needs a live activity. Without one the flow skips the offer and
                    // logs in directly.
                    if (finalGameActivity != null && !finalGameActivity.isFinishing()) {
                        //弹出设备绑定弹框提示
                        if (!ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp) {
                            Context ctx = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                            BaseDialogCancelable dialog = new BaseDialogCancelable(finalGameActivity);
                            String title = ctx.getString(R.string.gsdk_account_bind_guest_account_tip);
                            String goBind = ctx.getString(R.string.gsdk_account_go_bind);
                            String doNext = ctx.getString(R.string.gsdk_account_cancel);
                            BaseGameActivity finalGameActivity1 = finalGameActivity;
                            // The confirm action binds the visitor account and then logs in; the
                            // cancel action just logs in. Either way the flow ends in
                            // loginWithBsdk.
                            dialog.show(title, goBind, doNext, () -> bindVisitorAndLogin(finalGameActivity1, accountApi2, userInfoData, loginPlatform, callback, checkBind, bindResult, loginWay), () -> continueLogin(finalGameActivity1, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay));
                            // Records that the bind offer was displayed, independent of which
                            // button the user picks.
                            LoginReporter.guestBindShow();
                        } else {
                            finalGameActivity.showLoading();
                            loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                        }
                    } else {
                        loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                    }
                } else {
                    loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                }
            }

            // Shows loading, then requests the visitor bind. Both callbacks continue to
            // loginWithBsdk when they receive a non-null result, so a failed bind still completes
            // the login. With a null result neither callback continues.
            private void bindVisitorAndLogin(BaseGameActivity finalGameActivity, AccountApi2 accountApi2, UserInfoData userInfoData, LoginPlatform loginPlatform, AuthorizeService.LoginTypeCallback callback, boolean checkBind, BindResult bindResult, String loginWay) {
                if (finalGameActivity != null) {
                    finalGameActivity.showLoading();
                }
                // Start of the bind request; the success monitors subtract this from the response
                // time.
                long time = System.currentTimeMillis();
                accountApi2.bindVisitorAccount(new VisitorBindCallback() {
                    @Override
                    public void onSuccess(VisitorBindResult visitorBindResult) {
                        long responseTime = System.currentTimeMillis();
                        if (visitorBindResult != null) {
                            long responseTime1 = System.currentTimeMillis();
                            // Reports a successful rebind using rebindSuccessType (1), with no
                            // error code or message; the trailing 2 is passed in the same way in
                            // the failure report below.
                            LoginReporter.rebindResult(rebindSuccessType, null,
                                    null, 2);
                            // Bind-way monitoring needs isPwdLogin, which only LoginActivity
                            // provides. Other activities get only the generic phone-bind monitor
                            // on the next line.
                            if (finalGameActivity != null && finalGameActivity instanceof LoginActivity) {
                                AccountMonitorReporter2.authVisitorBindSuccessMonitor(userInfoData.userId, LoginObserver.getBindWayByUserType(2, ((LoginActivity) finalGameActivity).isPwdLogin()), responseTime - time);
                            }
                            AccountMonitorReporter2.phoneBindVisitorSuccessMonitor(responseTime1 - time);
                            loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                        }
                    }

                    @Override
                    public void onError(VisitorBindResult visitorBindResult, int errorType) {
                        if (visitorBindResult != null) {
                            // The toast and the rebind-failure report happen only when the error
                            // message is non-empty. The two monitors that follow run for every
                            // non-null result.
                            if (!TextUtils.isEmpty(visitorBindResult.errorMsg)) {
                                CustomToast.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                        visitorBindResult.errorMsg);
                                LoginReporter.rebindResult(rebindFailType, String.valueOf(errorType), visitorBindResult.errorMsg, 2);
                            }
                            if (finalGameActivity != null && finalGameActivity instanceof LoginActivity) {
                                AccountMonitorReporter2.authVisitorBindFailMonitor(-100018, visitorBindResult.error, visitorBindResult.errorMsg, LoginObserver.getBindWayByUserType(2, ((LoginActivity) finalGameActivity).isPwdLogin()));
                            }
                            AccountMonitorReporter2.phoneBindVisitorFailMonitor(-100018, errorType, visitorBindResult.errorMsg);
                            loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                        }
                    }
                });
                // Sent as soon as the bind request is issued, before its result. Code 1 marks the
                // bind choice and continueLogin sends 2 for the skip choice.
                LoginReporter.sendVisitorBindShow(1);
            }

            // Skip path of the bind dialog: shows loading, runs the server login, then reports the
            // skip choice.
            private void continueLogin(BaseGameActivity finalGameActivity, LoginPlatform loginPlatform, AuthorizeService.LoginTypeCallback callback, boolean checkBind, BindResult bindResult, UserInfoData userInfoData, String loginWay) {
                if (finalGameActivity != null) {
                    finalGameActivity.showLoading();
                }
                loginWithBsdk(finalGameActivity, loginPlatform, callback, checkBind, bindResult, userInfoData, loginWay);
                LoginReporter.sendVisitorBindShow(2);
            }

            @Override
            public void onLoginError(BindResult bindResult) {
                // Normalizes the passport error into a code and a message. With a null bindResult
                // every field stays empty, so errorCode becomes "-1" and message "". With a
                // non-null result, errorCode is the decimal form of error, for example 7 becomes
                // "7".
                Timber.tag(LOGIN_TAG).d("onLoginFailed: 第三方授权登录失败:" + (bindResult == null ? null : bindResult.mDetailErrorCode + "," + bindResult.error));
                String message = "";
                String errorCode = "";
                String errorMsg = "";
                String detailErrorCodeStr = "";
                String detailErrorMsg = "";
                if (bindResult != null) {
                    errorCode = bindResult.error + "";
                    errorMsg = bindResult.errorMsg;
                    detailErrorCodeStr = bindResult.mDetailErrorCode + "";
                    detailErrorMsg = bindResult.mDetailErrorMsg;
                }
                // Only reachable with an empty code, which happens only when bindResult is null.
                // In that case detailErrorCodeStr is also empty, so the result is "-1".
                if (TextUtils.isEmpty(errorCode)) {
                    if (!TextUtils.isEmpty(detailErrorCodeStr)) {
                        errorCode = detailErrorCodeStr;
                    } else {
                        errorCode = "-1";
                    }
                }
                // Prefers errorMsg and falls back to mDetailErrorMsg; when both are empty the
                // message stays "".
                if (!TextUtils.isEmpty(errorMsg)) {
                    message = errorMsg;
                } else if (!TextUtils.isEmpty(detailErrorMsg)) {
                    message = detailErrorMsg;
                }
                // Only the reports see -100131 rewritten as "-2". The monitor call below still
                // receives the original errorCode.
                String reportCode = errorCode;
                if (bindResult != null && bindResult.error == -100131) {
                    reportCode = String.valueOf(-2);
                }
                LoginReporter.sendAuthorizedPassportLoginRes(reportCode, message, System.currentTimeMillis() - startTime);
                AccountMonitorReporter2.authLoginFailMonitor(-100001, errorCode, message, detailErrorCodeStr, detailErrorMsg, AccountTypeMapper.getPlatformNameByUserType(userType), "passport_fail");
                SdkLogger.d("AccountResponseManager", "auth login fail info: %s", formatResponse(bindResult));
                String finalErrorMsg;
                // The combined origin codes become the third argument of every onFailed call
                // below.
                String msg = ErrorCodeManager.combineOriginErrorCodes(bindResult);

                // Unified authorization callers get the normalized message as is, with no
                // login-fail report and no localized text.
                if (callback instanceof AuthorizeService.AuthorizeCallback) {
                    callback.onFailed(-100001, message, msg);
                } else {
                    // In the CN flavor, a failure for user types 3, 4 or 14 after the login screen
                    // set ISCNAuthLoginCancel skips the login-fail report. The flag is reset so
                    // the next failure is reported again.
                    if (FlavorUtilKt.isCnFlavor() && (userType == 3 ||
                            userType == 4 ||
                            userType == 14) &&
                            LoginActivity.ISCNAuthLoginCancel) {
                        LoginActivity.ISCNAuthLoginCancel = false;
                    } else {
                        LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100001),
                                reportCode, message, LoginReporter.combineExtraMsg(detailErrorCodeStr, detailErrorMsg),
                                bindResult != null ? bindResult.logId : null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    }
                    // The user-facing message is chosen in this order: detail code -100030 gives
                    // the certificate-date text; CN with error -2 gives the cancel text; error 7,
                    // or CN with -100131, passes the server errorMsg through. Anything else gets
                    // the generic authorization-failed text.
                    if (bindResult != null && bindResult.mDetailErrorCode == -100030) {
                        finalErrorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                        callback.onFailed(-100001, finalErrorMsg, msg);
                    } else if (FlavorUtilKt.isCnFlavor() && bindResult != null && bindResult.error == -2) {
                        finalErrorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_three_login_cancel);
                        callback.onFailed(-100001, finalErrorMsg, msg);
                    } else if (bindResult != null && bindResult.error == 7) {
                        callback.onFailed(-100001, bindResult.errorMsg, msg);
                    } else if (FlavorUtilKt.isCnFlavor() && bindResult != null && bindResult.error == -100131) {
                        callback.onFailed(-100001, bindResult.errorMsg, msg);
                    } else {
                        finalErrorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failed);
                        callback.onFailed(-100001, finalErrorMsg, msg);
                    }
                }
            }

            // Builds a single-line dump of the BindResult for the debug log, or "" for null.
            private String formatResponse(BindResult bindResult) {
                if (bindResult == null) {
                    return "";
                }
                return "UserApiResponse{" +
                        "error: " + bindResult.error +
                        ", errorMsg: " + bindResult.errorMsg +
                        ", mDetailErrorCode: " + bindResult.mDetailErrorCode +
                        ", mDetailErrorMsg: " + bindResult.mDetailErrorMsg +
                        ", errorTip: " + bindResult.errorTip +
                        ", dataTip: " + bindResult.dataTip +
                        ", confirmTip: " + bindResult.confirmTip +
                        ", logId: " + bindResult.logId +
                        ", result: " + bindResult.result +
                        '}';
            }
        };

        // Only the i18n flavor passes the platform's app auth to the login API before it is
        // returned.
        if (FlavorUtilKt.isI18nFlavor()) {
            loginApi2.setAppAuth(loginPlatform.getAuth());
        }

        return loginApi2;
    }


    /**
     * Handles the outcome of an account switch. It shows loading first; failure paths dismiss it,
     * but the success path leaves it showing while startSecondLogin runs.
     */
    @Override
    public void switchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> resource, AccountViewModel accountViewModel, UserInfoData userInfoData) {
        long startTime = System.currentTimeMillis();
        // A null resource returns before any loading is shown or any report is sent.
        if (resource == null) {
            return;
        }
        if ((activity instanceof IProgressDialog)) {
            ((IProgressDialog) activity).showLoading();
        }
        // LOADING and any other status fall to default and do nothing beyond the loading indicator
        // already shown.
        switch (resource.status) {
            case SUCCESS:
                TTSwitchAccountResponse ttResponse = resource.data;
                if (ttResponse != null) {
                    // The switch counts as successful only when the message equals "success"
                    // ignoring case; any other value, including "Success", is treated as
                    // described.
                    if (ttResponse.message.equalsIgnoreCase(SUCCESS_STATUS)) {
                        // 切换账号成功 拿到新的用户信息
                        accountViewModel.startSecondLogin(userInfoData);
                        AccountMonitorReporter2.autoLoginPassportSuccessMonitor(System.currentTimeMillis() - startTime, userInfoData.userId);
                    } else {
                        // Without a data block the error code defaults to 0 and the message to
                        // null. Code 0 then takes the toast-free branch below, because there is no
                        // description to show.
                        int errorCode = ttResponse.data != null ? ttResponse.data.error_code : 0;
                        String message = ttResponse.data != null ? ttResponse.data.description : null;
                        AccountMonitorReporter2.autoLoginPassportFailMonitor(errorCode, message, userInfoData.userId, null);
                        // Codes 1 and 4 restart authorization. i18n type-1 users re-authorize with
                        // the last connect entry's type, so a list of three uses index 2.
                        if (errorCode == 1 || errorCode == 4) {
                            if (activity instanceof IProgressDialog) {
                                ((IProgressDialog) activity).dismissLoadingDialog();
                            }
                            if (FlavorUtilKt.isI18nFlavor() && userInfoData.userType == 1 && userInfoData.connect_infos != null && userInfoData.connect_infos.size() > 0) {
                                TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(activity, userInfoData.connect_infos.get(userInfoData.connect_infos.size() - 1).user_type);
                            } else {
                                TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(activity, userInfoData.loginWay);
                            }
                        } else {
                            // Codes other than 1 and 4 show the server description, when present,
                            // and end the attempt without re-authorizing.
                            if (ttResponse.data != null) {
                                ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), ttResponse.data.description);
                            }
                            if (currentUserInfo != null) {
                                int userType = currentUserInfo.getUserType();
                            }
                            Timber.tag("gsdk").i(message);
                            if ((activity instanceof IProgressDialog)) {
                                ((IProgressDialog) activity).dismissLoadingDialog();
                            }
                        }
                        // Every failed switch is reported under source "history". A null
                        // userInfoData is reported with user id -1 and an empty platform name.
                        if (userInfoData != null) {
                            LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000),
                                    errorCode, message, LoginReporter.combineExtraMsg(errorCode, message), resource.logId, "history");
                            AccountMonitorReporter2.autoLoginFailMonitor(errorCode, message, userInfoData.userId, AccountTypeMapper.getPlatformNameByUserType(userInfoData.userType), "switch_account_fail");
                        } else {
                            LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000),
                                    errorCode, message, LoginReporter.combineExtraMsg(errorCode, message), resource.logId, "history");
                            AccountMonitorReporter2.autoLoginFailMonitor(errorCode, message, -1, "", "switch_account_fail");
                        }
                    }
                } else {
                    // A missing response body gets the switch-error toast only when the activity
                    // can dismiss a loading dialog. It is then reported with code -100000 and the
                    // fixed text "ttResponse is null".
                    if ((activity instanceof IProgressDialog)) {
                        ((IProgressDialog) activity).dismissLoadingDialog();
                        AccountLogger.showToast(activity, activity.getResources().getString(R.string.gsdk_account_switch_error));
                    }
                    if (userInfoData != null) {
                        LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000),
                                -100000, "ttResponse is null", LoginReporter.combineExtraMsg(-100000, resource.message), resource.logId, "history");
                        AccountMonitorReporter2.autoLoginFailMonitor(-100000, "ttResponse is null", userInfoData.userId, AccountTypeMapper.getPlatformNameByUserType(userInfoData.userType), "switch_account_fail");
                    } else {
                        LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000),
                                -100000, "ttResponse is null", LoginReporter.combineExtraMsg(-100000, resource.message), resource.logId, "history");
                        AccountMonitorReporter2.autoLoginFailMonitor(-100000, "ttResponse is null", -1, "", "switch_account_fail");
                    }
                }
                break;
            // Network-level failure: a certificate-date error in the message gets its own toast
            // and anything else the generic network toast. Both are reported with code -3000.
            case ERROR:
                if ((activity instanceof IProgressDialog)) {
                    ((IProgressDialog) activity).dismissLoadingDialog();
                }
                if (resource != null && CertDateInvalidUtlis.isCertDateInvalid(resource.message)) {
                    ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    AccountErrorHelper.showNetworkErrorToast();
                }
                if (userInfoData != null) {
                    LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000),
                            -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), LoginReporter.combineExtraMsg(-3000, resource.message), resource.logId, "history");
                    AccountMonitorReporter2.autoLoginFailMonitor(-3000, resource.message, userInfoData.userId, AccountTypeMapper.getPlatformNameByUserType(userInfoData.userType), "switch_account_fail");
                } else {
                    LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000),
                            -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), LoginReporter.combineExtraMsg(-3000, resource.message), resource.logId, "history");
                    AccountMonitorReporter2.autoLoginFailMonitor(-3000, resource.message, -1, "", "switch_account_fail");
                }
                break;
            default:
                break;
        }
    }

    //自动登录接口回调
    @Override
    public void autoLoginResult(Fragment fragment, Resource<UserInfoResponse> resource, List<Object> accountData, int userType, String loginWay) {
        long startTime = System.currentTimeMillis();
        // A fragment that is null or detached returns without touching lastResponse or the view
        // model.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        if (resource == null) {
            return;
        }
        //首次登录成功，保存登录状态
        switch (resource.status) {
            case LOADING:
                break;
            case SUCCESS:
                long time = System.currentTimeMillis();
                UserInfoResponse userInfoResponse = resource.data;
                if (userInfoResponse != null) {
                    // Code 0 means the server accepted the stored account; any other code is a
                    // business failure handled in the else branch.
                    if (userInfoResponse.code == 0) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        // Each cached UserInfoData with the same userId gets its passport fields
                        // copied onto the server record. If several entries match, each copy
                        // overwrites the last, and the last match in list order wins.
                        for (Object data : accountData) {
                            if (data instanceof UserInfoData) {
                                UserInfoData localData = ((UserInfoData) data);
                                if (localData.userId == userInfoData.userId) {
                                    copyPassportUserInfo(localData, userInfoData);
                                    resource.data.data = userInfoData;
                                }
                            }
                        }
                        // The merged record is saved and is_auto_login set to true, so the next
                        // start can log in automatically again.
                        AccountSaver accountSaver = new AccountSaver();
                        accountSaver.saveLoginAccount(userInfoData);
                        SpUtil.setSharedPreferences("is_auto_login", true, fragment.getContext().getApplicationContext());
                        if (userInfoData != null) {
                            // Stores the server's multiBindStatus in the global platform config
                            // read elsewhere.
                            SdkConfig2.PlatformConfig.multiBindStatus = userInfoData.multiBindStatus;
                            LoginReporter.sendLoginRes(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                            AccountMonitorReporter2.autoLoginSuccessMonitor(userInfoData.userId, AccountTypeMapper.getPlatformNameByUserType(userInfoData.userType), time - startTime);
                        }
                    } else {
                        // Clears is_auto_login so the next start does not retry the same rejected
                        // account automatically.
                        SpUtil.setSharedPreferences("is_auto_login", false, fragment.getContext().getApplicationContext());
                        // The monitor uses the server's user id when data is present and -1
                        // otherwise.
                        AccountMonitorReporter2.autoLoginFailMonitor(userInfoResponse.code, userInfoResponse.message, userInfoResponse.data != null ? userInfoResponse.data.userId : -1, AccountTypeMapper.getPlatformNameByUserType(userType), "bsdk_fail");
                        if (userInfoResponse != null && userInfoResponse.data != null) {
                            LoginReporter.sendLoginRes(String.valueOf(userInfoResponse.code), userInfoResponse.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                            LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                    userInfoResponse.code, userInfoResponse.message, null, resource.logId, "history");
                        } else if (userInfoResponse != null) {
                            LoginReporter.sendLoginRes(String.valueOf(userInfoResponse.code), userInfoResponse.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                            LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                    userInfoResponse.code, userInfoResponse.message, null, resource.logId, "history");
                        }
                        // 自动登录失败，需要根据判断主动吊起重试授权逻辑
                        if (fragment != null && AccountErrorHelper.isTokenError(userInfoResponse.code)) {
                            TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(fragment.getActivity(), userType);
                        }
                    }
                }
                break;
            case ERROR:
                // Network failure: dismisses loading and shows either the certificate-date toast
                // or the generic network toast, then reports code -3000.
                if ((fragment.getActivity() instanceof IProgressDialog)) {
                    ((IProgressDialog) fragment.getActivity()).dismissLoadingDialog();
                }
                if (resource != null && CertDateInvalidUtlis.isCertDateInvalid(resource.message)) {
                    ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    AccountErrorHelper.showNetworkErrorToast();
                }
                // lastResponse here is what an earlier call stored, because the update happens at
                // the end of this method. When it carries data, its user id and code/message
                // enrich the failure report.
                if (lastResponse != null && lastResponse.data != null) {
                    LoginReporter.sendLoginRes(String.valueOf(-3000), resource.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                    LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                            -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            LoginReporter.combineExtraMsg(lastResponse.code, lastResponse.message), resource.logId, "history");
                    AccountMonitorReporter2.autoLoginFailMonitor(-3000, resource.message, lastResponse.data.userId, AccountTypeMapper.getPlatformNameByUserType(userType), "bsdk_fail");
                } else {
                    LoginReporter.sendLoginRes(String.valueOf(-3000), resource.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                    LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                            -3000, fragment.getActivity().getString(R.string.gsdk_account_network_reason_error), null, resource.logId, "history");
                    AccountMonitorReporter2.autoLoginFailMonitor(-3000, resource.message, -1, AccountTypeMapper.getPlatformNameByUserType(userType), "bsdk_fail");
                }
                break;
        }
        // Runs for SUCCESS and ERROR only. setValue must run on the main thread, as LiveData
        // requires. lastResponse is replaced with whatever data this resource carries, including a
        // failure body.
        if (Resource.Status.LOADING != resource.status) {
            if (fragment.getActivity() != null) {
                ViewModelProviders.of(fragment.getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(resource.data);
            }
            lastResponse = resource.data;
        }
    }

    /**
     * Field-by-field conversion to the public TTUserInfo, returning null for null input. As a side
     * effect it pushes awemeName into the config service.
     */
    public TTUserInfo adapt(UserInfoData userInfo) {
        if (userInfo == null) {
            return null;
        }
        TTUserInfo userInfo1 = new TTUserInfo();
        userInfo1.setUserId(userInfo.userId);
        userInfo1.setAvatarUrl(userInfo.avatarUrl);
        userInfo1.setBound(userInfo.isBound);
        userInfo1.setLoginTime(userInfo.loginTime);
        userInfo1.setNickname(userInfo.nickname);
        userInfo1.setPay(userInfo.isPay);
        userInfo1.setSdkOpenId(userInfo.sdkOpenId);
        userInfo1.setToken(userInfo.token);
        userInfo1.setUserType(userInfo.userType);
        userInfo1.setVerified(userInfo.isVerified);
        userInfo1.setMobile(userInfo.mobile);
        userInfo1.setHasPwd(userInfo.hasPwd);
        userInfo1.setEmail(userInfo.email);
        userInfo1.setAwemeName(userInfo.awemeName);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(userInfo1.awemeName);
        userInfo1.setToutiaoName(userInfo.toutiaoName);
        userInfo1.setAwemeNew(userInfo.isAwemeNew);
        userInfo1.setToutiaoNew(userInfo.isToutiaoNew);
        userInfo1.setCanBindVisitor(userInfo.canBindVisitor);
        userInfo1.setLoginWay(userInfo.loginWay);
        // The connect list is handed over as the same object. The reverse adapt converts it back
        // with parseConnectInfos.
        userInfo1.setConnectInfos(userInfo.connect_infos);
        userInfo1.accountCode = (userInfo.accountCode);
        userInfo1.awemeSecPlatformUid = userInfo.awemeSecPlatformUid;
        userInfo1.setPassportUid(userInfo.ttUserId);
        userInfo1.setHuoshanName(userInfo.huoshanName);
        userInfo1.setXiguaName(userInfo.xiguaName);
        userInfo1.setTaptapName(userInfo.taptapName);
        // cancelLogoff is set only in this direction; adapt(TTUserInfo) leaves it at the
        // UserInfoData default.
        userInfo1.setCancelLogoff(userInfo.cancelLogoff);
        return userInfo1;
    }

    /**
     * Reverse conversion, returning null for null input. It also pushes awemeName into the config
     * service, so whichever direction runs last sets that value.
     */
    public UserInfoData adapt(TTUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.userId = userInfo.getUserId();
        data.avatarUrl = userInfo.getAvatarUrl();
        data.isBound = userInfo.isBound();
        data.loginTime = userInfo.getLoginTime();
        data.nickname = userInfo.getNickname();
        data.isPay = userInfo.isPay();
        data.sdkOpenId = userInfo.getSdkOpenId();
        data.token = userInfo.getToken();
        data.userType = userInfo.getUserType();
        data.isVerified = userInfo.isVerified();
        data.mobile = userInfo.getMobile();
        data.hasPwd = userInfo.isHasPwd();
        data.email = userInfo.getEmail();
        data.awemeName = userInfo.getAwemeName();
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(data.awemeName);
        data.toutiaoName = userInfo.getToutiaoName();
        data.isAwemeNew = userInfo.isAwemeNew();
        data.isToutiaoNew = userInfo.isToutiaoNew();
        data.canBindVisitor = userInfo.isCanBindVisitor();
        data.loginWay = userInfo.getLoginWay();
        data.connect_infos = userInfo.parseConnectInfos(userInfo.getConnect_infos());
        data.accountCode = userInfo.accountCode;
        data.awemeSecPlatformUid = userInfo.awemeSecPlatformUid;
        data.ttUserId = userInfo.getPassportUid();
        data.huoshanName = userInfo.getHuoshanName();
        data.xiguaName = userInfo.getXiguaName();
        data.taptapName = userInfo.getTaptapName();
        return data;
    }

    /**
     * Builds a record from a passport bind result. Outside CN only ttUserId is filled. In CN,
     * userInfo must be a PassportAccountInfo, or the casts throw ClassCastException.
     */
    public UserInfoData adaptPassport(BindResult bindResult) {
        if (bindResult == null) {
            return null;
        }

        UserInfoData data = new UserInfoData();
        if (bindResult.userInfo != null) {
            data.ttUserId = bindResult.userInfo.getUserId();
            if (FlavorUtilKt.isCnFlavor()) {
                data.nickname = ((PassportAccountInfo) bindResult.userInfo).getUserName();
                data.avatarUrl = ((PassportAccountInfo) bindResult.userInfo).getAvatarUrl();
                Map<String, BindInfo2> bindMap = bindResult.userInfo.getBindMap();
                // isBound is true exactly when checkUserType finds a "mobile" bind and returns 2.
                data.userType = checkUserType(bindMap);
                data.isBound = data.userType == 2;
                // 解析rawData信息
                JSONObject jsonObject = bindResult.userInfo.getRawData();
                data.hasPwd = parseHasPassword(jsonObject);
                data.canBindVisitor = parseCanBindVisitor(jsonObject);
                data.mobile = findBindNickname(bindMap, "mobile");
                data.email = findBindNickname(bindMap, "email");
                data.awemeName = findBindNicknameAny(bindMap, "aweme", "aweme_v2");
                data.toutiaoName = findBindNicknameAny(bindMap, "toutiao", "toutiao_v2");
                data.isAwemeNew = parseAwemeNew(bindMap);
                data.isToutiaoNew = parseToutiaoNew(bindMap);
                data.awemeSecPlatformUid = parseSecPlatformUid(jsonObject);
                data.huoshanName = findBindNickname(bindMap, "live_stream");
                data.xiguaName = findBindNickname(bindMap, "video_article");
                data.taptapName = findBindNickname(bindMap, "taptap");
            }
        }

        return data;
    }

    /**
     * Same mapping as the BindResult variant, taken from a UserInfo. The nickname prefers
     * screenName and falls back to the user name when screenName is empty.
     */
    public UserInfoData adaptPassport(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }

        UserInfoData data = new UserInfoData();
        data.ttUserId = userInfo.getUserId();
        if (FlavorUtilKt.isCnFlavor()) {
            data.nickname = ((PassportAccountInfo) userInfo).screenName;
            if (TextUtils.isEmpty(data.nickname)) {
                data.nickname = ((PassportAccountInfo) userInfo).getUserName();
            }
            data.avatarUrl = ((PassportAccountInfo) userInfo).getAvatarUrl();
            Map<String, BindInfo2> bindMap = userInfo.getBindMap();
            data.userType = checkUserType(bindMap);
            data.isBound = data.userType == 2;
            // 解析rawData信息
            JSONObject jsonObject = userInfo.getRawData();
            data.hasPwd = parseHasPassword(jsonObject);
            data.canBindVisitor = parseCanBindVisitor(jsonObject);
            data.mobile = findBindNickname(bindMap, "mobile");
            data.email = findBindNickname(bindMap, "email");
            data.awemeName = findBindNicknameAny(bindMap, "aweme", "aweme_v2");
            data.toutiaoName = findBindNicknameAny(bindMap, "toutiao", "toutiao_v2");
            data.isAwemeNew = parseAwemeNew(bindMap);
            data.isToutiaoNew = parseToutiaoNew(bindMap);
            data.awemeSecPlatformUid = parseSecPlatformUid(jsonObject);
            data.huoshanName = findBindNickname(bindMap, "live_stream");
            data.xiguaName = findBindNickname(bindMap, "video_article");
            data.taptapName = findBindNickname(bindMap, "taptap");
        }

        return data;
    }

    /**
     * Copies passport-side fields from the first record onto the second, which is the server
     * record. ttUserId, isScLogin and encrypted are always copied; the rest only in CN. A loginWay
     * of 0 is skipped so it cannot erase the server's value.
     */
    public void copyPassportUserInfo(UserInfoData userInfoData, UserInfoData newData) {
        if (userInfoData == null || newData == null) {
            return;
        }
        newData.ttUserId = userInfoData.ttUserId;
        newData.isScLogin = userInfoData.isScLogin;
        if (FlavorUtilKt.isCnFlavor()) {
            newData.email = userInfoData.email;
            newData.mobile = userInfoData.mobile;
            newData.hasPwd = userInfoData.hasPwd;
            newData.userType = userInfoData.userType;
            newData.nickname = userInfoData.nickname;
            newData.avatarUrl = userInfoData.avatarUrl;
            newData.isBound = userInfoData.isBound;
            newData.awemeName = userInfoData.awemeName;
            newData.toutiaoName = userInfoData.toutiaoName;
            newData.isToutiaoNew = userInfoData.isToutiaoNew;
            newData.isAwemeNew = userInfoData.isAwemeNew;
            newData.canBindVisitor = userInfoData.canBindVisitor;
            if (userInfoData.loginWay != 0) {
                newData.loginWay = userInfoData.loginWay;
            }
            newData.awemeSecPlatformUid = userInfoData.awemeSecPlatformUid;
            newData.huoshanName = userInfoData.huoshanName;
            newData.xiguaName = userInfoData.xiguaName;
            newData.taptapName = userInfoData.taptapName;
        }
        newData.encrypted = userInfoData.encrypted;
    }

    /**
     * Updates the given record in place and returns it. A non-empty mobile forces userType 2; an
     * empty or null mobile keeps the existing type. The third-party names and flags are replaced
     * by those from the switch result.
     */
    public UserInfoData passportSwitchAccountResult(PassportSwitchResult accountResult, UserInfoData userInfoData) {
        UserInfoData data = AccountResponseManager.getInstance().adaptPassport(accountResult);
        userInfoData.mobile = data.mobile;
        userInfoData.userType = TextUtils.isEmpty(userInfoData.mobile) ? userInfoData.userType : 2;
        userInfoData.awemeName = data.awemeName;
        userInfoData.isAwemeNew = data.isAwemeNew;
        userInfoData.toutiaoName = data.toutiaoName;
        userInfoData.isToutiaoNew = data.isToutiaoNew;
        userInfoData.huoshanName = data.huoshanName;
        userInfoData.xiguaName = data.xiguaName;
        userInfoData.taptapName = data.taptapName;
        return userInfoData;
    }

    /**
     * Unlike the other variants, this one has no flavor check and does not set
     * awemeSecPlatformUid. mUserInfo must be non-null and a PassportAccountInfo.
     */
    public UserInfoData adaptPassport(LoginResult2 loginResult) {
        if (loginResult == null) {
            return null;
        }

        UserInfoData data = new UserInfoData();
        data.ttUserId = loginResult.mUserInfo.getUserId();
        data.nickname = ((PassportAccountInfo) loginResult.mUserInfo).getUserName();
        data.avatarUrl = ((PassportAccountInfo) loginResult.mUserInfo).getAvatarUrl();
        Map<String, BindInfo2> bindMap = loginResult.mUserInfo.getBindMap();
        data.userType = AccountResponseManager.getInstance().checkUserType(bindMap);
        data.isBound = data.userType == 2;
        // 解析rawData信息
        JSONObject jsonObject = loginResult.mUserInfo.getRawData();
        data.hasPwd = parseHasPassword(jsonObject);
        data.canBindVisitor = parseCanBindVisitor(jsonObject);
        data.mobile = findBindNickname(bindMap, "mobile");
        data.email = findBindNickname(bindMap, "email");
        data.awemeName = findBindNicknameAny(bindMap, "aweme", "aweme_v2");
        data.toutiaoName = findBindNicknameAny(bindMap, "toutiao", "toutiao_v2");
        data.isAwemeNew = parseAwemeNew(bindMap);
        data.isToutiaoNew = parseToutiaoNew(bindMap);
        data.huoshanName = findBindNickname(bindMap, "live_stream");
        data.xiguaName = findBindNickname(bindMap, "video_article");
        data.taptapName = findBindNickname(bindMap, "taptap");
        return data;
    }

    /**
     * Starts at 1 when no known bind exists or the map is null. A "mobile" entry returns 2
     * immediately; otherwise the last matching entry in iteration order decides. For example,
     * "aweme" followed by "toutiao" yields 3.
     */
    public int checkUserType(Map<String, BindInfo2> bindMap) {
        int userType = 1;
        if (bindMap == null) {
            return userType;
        }
        for (Map.Entry<String, BindInfo2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals("mobile")) {
                userType = 2;
                break;
            } else if (entry.getValue().mName.equals("aweme") || entry.getValue().mName.equals("aweme_v2")) {
                userType = 4;
            } else if (entry.getValue().mName.equals("toutiao") || entry.getValue().mName.equals("toutiao_v2")) {
                userType = 3;
            } else if (entry.getValue().mName.equals("live_stream")) {
                userType = 13;
            } else if (entry.getValue().mName.equals("video_article")) {
                userType = 14;
            } else if (entry.getValue().mName.equals("taptap")) {
                userType = 16;
            }
        }
        // Types 3 and 14 are replaced by the type of the current global login way when their
        // platform name differs from it. For example, a "toutiao" bind found while the login way
        // names another platform takes that platform's type.
        if (userType == 3 || userType == 14) {
            String loginWay = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay();
            if (!(AccountTypeMapper.getPlatformNameByUserType(userType).equals(loginWay))) {
                userType = AccountTypeMapper.getIntLoginWayByStringLoginWay(loginWay);
            }
        }
        return userType;
    }

    /**
     * 是否有密码
     */
    private boolean parseHasPassword(JSONObject info) {
        // A missing key makes getString throw; the exception is logged and false returned. Only
        // the text "1" counts as true, and org.json's getString turns a numeric 1 into that text
        // as well.
        boolean hasPassword = false;

        String data = null;
        if (null != info) {
            try {
                data = info.getString("has_password");
            } catch (JSONException e) {
                Timber.tag(LOGIN_TAG).e(e);
            }
        }
        if ("1".equals(data)) {
            hasPassword = true;
        }
        return hasPassword;
    }

    private boolean parseCanBindVisitor(JSONObject jsonObject) {
        boolean canBind = false;
        if (jsonObject != null) {
            // A missing key or a null object gives false. optBoolean also accepts the strings
            // "true" and "false".
            canBind = jsonObject.optBoolean("can_bind_visitor_account", false);
        }
        return canBind;
    }

    /**
     * Returns the nickname of the first entry in iteration order whose name matches exactly, or ""
     * when the map is null or nothing matches.
     */
    private String findBindNickname(Map<String, BindInfo2> bindMap, String type) {
        String nickname = "";
        if (bindMap == null) {
            return nickname;
        }
        for (Map.Entry<String, BindInfo2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals(type)) {
                nickname = entry.getValue().mNickname;
                break;
            }
        }
        return nickname;
    }

    /**
     * Same as findBindNickname, except that either of two names matches; whichever of them comes
     * first in iteration order supplies the nickname.
     */
    private String findBindNicknameAny(Map<String, BindInfo2> bindMap, String type_old, String type_new) {
        String nickname = "";
        if (bindMap == null) {
            return nickname;
        }
        for (Map.Entry<String, BindInfo2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals(type_old) || entry.getValue().mName.equals(type_new)) {
                nickname = entry.getValue().mNickname;
                break;
            }
        }
        return nickname;
    }


    /**
     * 是否是新版抖音绑定
     */
    private boolean parseAwemeNew(Map<String, BindInfo2> bindMap) {
        // The first "aweme_v2" or "aweme" entry in iteration order decides. A null map, or a map
        // with neither entry, counts as the new binding, so a map with only "aweme" is the one
        // case that gives false.
        if (bindMap == null) {
            return true;
        }

        for (Map.Entry<String, BindInfo2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals("aweme_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("aweme")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是新版头条绑定
     */
    private boolean parseToutiaoNew(Map<String, BindInfo2> bindMap) {
        // Same rule as parseAwemeNew for "toutiao_v2" and "toutiao": true unless a "toutiao" entry
        // comes before any "toutiao_v2" entry.
        if (bindMap == null) {
            return true;
        }

        for (Map.Entry<String, BindInfo2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals("toutiao_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("toutiao")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the static value last stored with setTTUserInfo, or null if none was set.
     */
    public TTUserInfo getTTUserInfo() {
        return currentUserInfo;
    }

    public void setTTUserInfo(TTUserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * Returns the data from the most recent SUCCESS or ERROR handled by autoLoginResult, which may
     * be null.
     */
    public UserInfoResponse getUserInfoResponse() {
        return lastResponse;
    }

    /**
     * A non-null, non-finishing LoginActivity or IProgressDialog activity has its loading dialog
     * dismissed before the request starts.
     */
    private void loginWithBsdk(Activity activity, LoginPlatform loginPlatform, AuthorizeService.LoginTypeCallback callback, boolean checkBind, BindResult bindResult, UserInfoData userInfoData, String loginWay) {
        // Start of the server login; the success monitor reports the time from here to the
        // response.
        long startTime = System.currentTimeMillis();
        LiveData<Resource<UserInfoResponse>> liveData;
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).dismissLoadingDialog();
            } else if (activity instanceof IProgressDialog) {
                ((IProgressDialog) activity).dismissLoadingDialog();
            }
        }
        // NetworkOnlyBoundResource sends only the request built in createCall and exposes the
        // result as LiveData. Each call to loginWithBsdk therefore issues its own request.
        liveData = new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                // user_type comes from the platform rather than from the passport record.
                // is_check_bind is sent only when the caller asked for it and the build is the
                // i18n flavor.
                params.put("user_type", AccountTypeMapper.getUserType(loginPlatform));
                if (checkBind && FlavorUtilKt.isI18nFlavor()) {
                    params.put("is_check_bind", 1);
                }
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                // CN builds use the loginCn endpoint and others use login. Both get the same
                // params with the leading true argument.
                if (FlavorUtilKt.isCnFlavor()) {
                    return api.loginCn(true, params);
                } else {
                    return api.login(true, params);
                }
            }
        }.asLiveData();

        // observeForever ties the observer to no lifecycle owner, so results arrive and the
        // callback fires even after the activity has finished.
        liveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponseResource) {
                if (userInfoResponseResource == null) {
                    return;
                }

                // Monitor tag for failures. It switches to the check-bind tag when the server
                // reports that a visitor bind is needed.
                String loginWayMonitor = "bsdk_fail";
                switch (userInfoResponseResource.status) {
                    case SUCCESS:
                        UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                        if (userInfoResponse != null) {
                            // On code 0 the passport fields captured earlier are copied onto the
                            // server record, which is saved before callback.onSuccess, so
                            // listeners see the stored account.
                            if (userInfoResponse.code == 0) {
                                long responseTime = System.currentTimeMillis();
                                UserInfoData userInfoData1 = userInfoResponse.data;
                                copyPassportUserInfo(userInfoData, userInfoData1);
                                AccountSaver accountSaver = new AccountSaver();
                                accountSaver.saveLoginAccount(userInfoData1);
                                userInfoResponse.data = userInfoData1;
                                Timber.tag(LOGIN_TAG).d("onLoginSuccess: passport授权登录成功");
                                LoginReporter.sendLoginRes(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginWay);
                                callback.onSuccess(userInfoResponse);

                                // Platforms that map to user type 2 skip the success monitor and
                                // the multiBindStatus update.
                                if (2 != AccountTypeMapper.getUserType(loginPlatform)) {
                                    if (userInfoData1 != null) {
                                        SdkConfig2.PlatformConfig.multiBindStatus = userInfoData1.multiBindStatus;
                                        AccountMonitorReporter2.authLoginSuccessMonitor(userInfoData1.userId, AccountTypeMapper.getPlatformNameByUserType(userInfoData1.userType), responseTime - startTime);
                                    }
                                }
                            } else {
                                Timber.tag(LOGIN_TAG).d("onLoginSuccess: passport授权登录失败");
                                LoginReporter.sendLoginRes(String.valueOf(userInfoResponse.code), userInfoResponse.message, AccountTypeMapper.getPlatformNameByUserType(AccountTypeMapper.getUserType(loginPlatform)), loginWay);
                                // In i18n, a need-bind-visitor code hands the passport user id to
                                // the caller as the third argument so it can bind. No login-fail
                                // report is sent for that case.
                                if (FlavorUtilKt.isI18nFlavor() && AccountErrorHelper.isNeedBindVisitor(userInfoResponse.code) && bindResult != null && bindResult.userInfo != null) {
                                    callback.onFailed(userInfoResponse.code, userInfoResponse.message, String.valueOf(bindResult.userInfo.getUserId()));
                                } else {
                                    LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                            userInfoResponse.code, userInfoResponse.message, null, userInfoResponseResource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    callback.onFailed(userInfoResponse.code, userInfoResponse.message, String.valueOf(userInfoResponse.code));
                                }

                                // Platforms that map to type 2 return here, before the failure
                                // monitor.
                                if (2 == AccountTypeMapper.getUserType(loginPlatform)) {
                                    return;
                                }
                                if (AccountErrorHelper.isNeedBindVisitor(userInfoResponse.code)) {
                                    loginWayMonitor = "bsdk_check_bind_visitor_success";
                                }
                                AccountMonitorReporter2.authLoginFailMonitor(userInfoResponse.code, userInfoResponse.code + "", userInfoResponse.message, AccountTypeMapper.getPlatformNameByUserType(AccountTypeMapper.getUserType(loginPlatform)), loginWayMonitor);
                            }
                        }

                        break;

                    // Network failure: i18n shows a toast and does not call the callback, while
                    // other flavors report -3000 through onFailed when a callback exists.
                    case ERROR:
                        String tips = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        LoginReporter.sendLoginRes(String.valueOf(-3000), userInfoResponseResource.message, AccountTypeMapper.getPlatformNameByUserType(AccountTypeMapper.getUserType(loginPlatform)), loginWay);
                        if (FlavorUtilKt.isI18nFlavor()) {
                            ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), tips);
                        } else if (callback != null)
                            callback.onFailed(-3000, tips, String.valueOf(-3000));
                        // The report reads bindResult.error and errorMsg, so this branch requires
                        // that loginWithBsdk was given a non-null passport result.
                        if (userInfoResponseResource != null) {
                            LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                    -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                    LoginReporter.combineExtraMsg(bindResult.error, bindResult.errorMsg), userInfoResponseResource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                            AccountMonitorReporter2.authLoginFailMonitor(-3000, "-3000", userInfoResponseResource.message, AccountTypeMapper.getPlatformNameByUserType(AccountTypeMapper.getUserType(loginPlatform)), loginWayMonitor);
                        }
                        break;

                    case LOADING:
                        break;
                }
            }
        });
    }

    // 从 connects 中取出 aweme_v2 的 sec_platform_uid
    private String parseSecPlatformUid(JSONObject info) {
        // Returns the sec_platform_uid of the first "connects" entry whose platform is "aweme_v2".
        // A missing or empty array gives null. Entries that fail to parse are logged and skipped,
        // so a bad entry does not stop the search.
        if (info == null || info.isNull("connects")) {
            return null;
        }

        Timber.tag(LOGIN_TAG).d(info.toString());
        JSONArray tmpArray = null;
        try {
            tmpArray = info.getJSONArray("connects");
        } catch (JSONException e) {
            Timber.tag(LOGIN_TAG).e(e.getMessage());
        }

        JSONArray connects = tmpArray;

        if (connects == null || connects.length() <= 0) {
            return null;
        }
        for (int i = 0; i < connects.length(); i++) {
            try {
                if (connects.getJSONObject(i).getString("platform").equals("aweme_v2")) {
                    return connects.getJSONObject(i).getString("sec_platform_uid");
                }
            } catch (Exception e) {
                Timber.tag(LOGIN_TAG).e(e.getMessage());
            }
        }
        return null;
    }
}
