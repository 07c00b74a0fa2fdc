/*
 * Binds a third-party platform account to the player's most recent history account. It reads the
 * history, runs the authorize step for the platform derived from userType, then posts a bind
 * request to the BSDK server with the connect type and the history account's id and type. Unless
 * the account service is missing or the history is empty, each outcome is announced through
 * EventBus as a LoginStatusEvent with type 8, and then the given activity is finished; the caller
 * gets no direct callback. On success the bound account becomes the current user, is saved and its
 * headers applied.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ConnectApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定第三方平台账号的流程类
 */
public class ThirdPartyAccountConnector {
    /**
     * Key under which the requested user type is sent in the bind parameters.
     */
    public static final String CONNECT_TYPE = "connect_type";

    public void connectThreeAccount(final Activity activity, final int userType) {
        // Start of the bind timing; it covers history lookup, authorization and the bind request.
        final long ctime = System.currentTimeMillis();

        final LoginPlatform platform = AccountTypeMapper.getPlatformByUserType(userType);

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Here, and below with an empty history, the method returns without posting any event, so
        // the activity stays open.
        if (accountService == null) {
            return;
        }

        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> data) {
                if (data == null || data.size() <= 0) {
                    return;
                }
                // The first history account is the one the third-party account is bound to.
                final UserInfoData temp = data.get(0);

                AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platform, new AuthorizeService.AuthorizeCallback() {

                    @Override
                    public void onSuccess(final UserInfoResponse authResponse) {
                        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                        // The bind goes to BSDK_SERVER_URL, not the GSDK server used by the
                        // friend-chain calls.
                        retrofitService.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                                .create(ConnectApi.class)
                                .bindConnect(true, buildConnectParams(userType, temp))
                                .enqueue(new Callback<UserInfoResponse>() {
                                    @Override
                                    public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> response) {
                                        // A missing response, missing body or non-2xx status is
                                        // one failure case; the body, possibly null, is passed so
                                        // its code can be mapped.
                                        if (response == null || response.body() == null ||
                                                !response.isSuccessful()) {
                                            handleConnectFailure(activity, response == null ? null : response.body());

                                            // Only a non-null response is monitored, with new user
                                            // id 0, the HTTP code and response.toString() as the
                                            // message.
                                            if (response != null) {
                                                AccountMonitorReporter2.connectAccountFailMonitor(
                                                        temp.userId, 0L, response.code(),
                                                        response.toString(), userType);
                                            }
                                            return;
                                        }

                                        UserInfoData connectInfo = response.body().data;

                                        // HTTP succeeded, but the body may still report failure;
                                        // isSuccess decides.
                                        if (response.body().isSuccess()) {
                                            // The player now holds a bound account, so the guest
                                            // entrance flag is turned off.
                                            SpUtil.setSharedPreferences("is_guest_entrance", false,
                                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                            // Set ttUserId to the new user info
                                            if (connectInfo != null && authResponse != null
                                                    && authResponse.data != null) {
                                                // The ttUserId comes from the authorization result,
                                                // not the bind answer; it is left unchanged when
                                                // either part is missing.
                                                connectInfo.ttUserId = authResponse.data.ttUserId;
                                            }

                                            // Save the new user info
                                            AccountLoginManager2.getInstance().setTTUserInfo(
                                                    AccountLoginManager2.getInstance().adapt(connectInfo));
                                            new AccountSaver().saveLoginAccount(connectInfo);
                                            new UserInfoConverter().updateHeaders(connectInfo);

                                            // 通知游戏绑定完成
                                            GSDKError connectError = new GSDKError(response.body().code,
                                                    response.body().message);

                                            // The server's code and message travel in the result;
                                            // the same event type 8 is used for every bind outcome
                                            // in this class.
                                            TTUserInfoResult connectResult = new UserInfoConverter().convertToTTUserInfo(connectError);
                                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(connectResult,
                                                    8);
                                            EventBus.getDefault().post(loginStatusEvent);
                                            // The activity is finished only after the event is
                                            // posted.
                                            finishActivity(activity);
                                            // Success is timed only when the bind answer carries
                                            // user data; the monitor gets both the old and the new
                                            // user id.
                                            if (connectInfo != null) {
                                                long currentTime = System.currentTimeMillis();
                                                AccountMonitorReporter2.connectAccountSuccessMonitor(temp.userId, connectInfo.userId,
                                                        userType, (currentTime - ctime));
                                            }

                                        } else {
                                            handleConnectFailure(activity, response.body());

                                            // A rejection without user data is not monitored.
                                            if (connectInfo != null) {
                                                AccountMonitorReporter2.connectAccountFailMonitor(
                                                        temp.userId, connectInfo.userId,
                                                        response.body().code, response.body().message,
                                                        userType);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                                        // Network failure: fixed codes -103001 and -3000, with an
                                        // empty message when no throwable is given.
                                        GSDKError error = new GSDKError(-103001,
                                                t != null ? t.getMessage() : "", -3000,
                                                t != null ? t.getMessage() : "");
                                        handleConnectError(activity, error);

                                        AccountMonitorReporter2.connectAccountFailMonitor(temp.userId, 0L,
                                                -3000,
                                                t != null ? t.getMessage() : "", userType);
                                    }
                                });


                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, String failResponse) {
                        // These defaults remain when failResponse is empty or not valid JSON:
                        // inner code 0 and empty detail strings.
                        String detailCode = "";
                        String detailErrorMsg = "";
                        int failErrorCode = 0;
                        try {
                            if (!TextUtils.isEmpty(failResponse)) {
                                JSONObject jsonObject = new JSONObject(failResponse);
                                failErrorCode = jsonObject.optInt("error", 0);
                                detailErrorMsg = jsonObject.optString("errorMsg", "");
                                // Detail code and message are joined without a separator; for
                                // example, detailErrorCode 12 and detailErrorMsg "x" give
                                // "code=12message=x".
                                detailCode += "code=" + jsonObject.optInt("detailErrorCode", 0);
                                detailCode += "message=" + jsonObject.optString("detailErrorMsg", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The outer code is looked up from the JSON error code by
                        // ErrorCodeManager, while errorMsg from the authorize callback stays the
                        // message.
                        GSDKError error = new GSDKError(
                                ErrorCodeManager.getAuthLoginErrorGCode(failErrorCode),
                                errorMsg, failErrorCode,
                                detailErrorMsg, detailCode);
                        handleConnectError(activity, error);
                    }
                }, null);
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> data) {
                // Same fixed codes as the auto-login history failure; the monitor gets 0 for both
                // ids since no account is known.
                GSDKError error = new GSDKError(-105030,
                        "gethistory account error",
                        -16001, "gethistory account error");
                handleConnectError(activity, error);

                AccountMonitorReporter2.connectAccountFailMonitor(0L, 0L,
                        -16001, "gethistory account error",
                        userType);
            }
        });
    }

    /**
     * Values are Longs, so user types are widened; when userInfoData is null only connect_type is
     * sent.
     */
    private HashMap<String, Long> buildConnectParams(int userType, UserInfoData userInfoData) {
        HashMap<String, Long> result = new HashMap<>();
        result.put(CONNECT_TYPE, (long)userType);

        if (userInfoData != null) {
            result.put("user_id", userInfoData.userId);
            result.put("user_type", (long)userInfoData.userType);
        }

        return result;
    }

    private void finishActivity(Activity activity) {
        // Skips a null activity or one already finishing, so a second call does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void handleConnectError(Activity activity, GSDKError error) {
        // errorData builds the result straight from the GSDKError; used for transport,
        // authorization and history errors.
        TTUserInfoResult result = new UserInfoConverter().errorData(error);

        // 通知游戏绑定失败
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, 8);
        EventBus.getDefault().post(loginStatusEvent);
        finishActivity(activity);
    }

    private void handleConnectFailure(Activity activity, UserInfoResponse response) {
        // A null response leaves the error null, which convertToTTUserInfo receives as is.
        // Otherwise the server code is mapped for the outer code and kept raw as the inner one.
        GSDKError error = null;
        if (response != null) {
            error = new GSDKError(
                    ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                    response.code, response.message);
        }

        // 通知游戏绑定失败
        TTUserInfoResult result = new UserInfoConverter().convertToTTUserInfo(error);
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, 8);
        EventBus.getDefault().post(loginStatusEvent);
        finishActivity(activity);
    }

}
