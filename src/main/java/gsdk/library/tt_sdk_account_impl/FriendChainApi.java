/*
 * Calls the friend-chain endpoints of the GSDK server. Each call builds a fresh Retrofit API,
 * sends the app id, current access token and platform code as a map body, and answers the caller's
 * callback asynchronously. A result counts as success only when HTTP succeeded and the body code
 * is 0. Every other outcome fills a response object created before the request with a code and
 * message and passes it to onFailed. Only the permission check reports timings and failures to
 * AccountMonitorReporter2.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友链相关接口
 */
public class FriendChainApi {

    /**
     * 判断是否有开启好友链权限
     */
    public static void hasOpenFriendChainPermission(final int platformCode, final ICallback<ChainPermissionResponse> callback) {
        // Start of the duration sent with the success metric.
        final long startTime = System.currentTimeMillis();
        AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(AccountApi.class);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("aid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId);
        bodyMap.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        bodyMap.put("platform_code", platformCode);
        // Created up front and filled only on failure paths, since a failed answer may have no
        // body to return.
        final ChainPermissionResponse response = new ChainPermissionResponse();
        accountApi.hasFriendChainPermission(true, bodyMap).enqueue(new Callback<ChainPermissionResponse>() {
            @Override
            public void onResponse(Call<ChainPermissionResponse> call, SsResponse<ChainPermissionResponse> ssResponse) {
                if (ssResponse != null && ssResponse.isSuccessful()) {
                    ChainPermissionResponse body = ssResponse.body();
                    // A 2xx answer with a non-zero code is still a failure; a missing body gives
                    // code -1 and message "fail".
                    if (body != null && body.code == 0) {
                        callback.onSuccess(body);
                        long currentTime = System.currentTimeMillis();
                        // The metric is sent after onSuccess and only when the body carries data,
                        // so a success without data is not timed.
                        if (body != null && body.data != null) {
                            AccountMonitorReporter2.checkOpenFriendChainSuccess((currentTime - startTime), platformCode, body.data.hasPermission);
                        }
                    } else {
                        response.code = body == null ? -1 : body.code;
                        response.message = body == null ? "fail" : body.message;
                        callback.onFailed(response);
                        AccountMonitorReporter2.checkOpenFriendChainFail(platformCode, response.code, response.message);
                    }
                } else {
                    response.code = -1;
                    response.message = "fail";
                    callback.onFailed(response);
                    AccountMonitorReporter2.checkOpenFriendChainFail(platformCode, response.code, response.message);
                }
            }

            @Override
            public void onFailure(Call<ChainPermissionResponse> call, Throwable throwable) {
                response.code = -3000;
                // -3000 marks a network failure; the message is the throwable's own.
                response.message = throwable.getMessage();
                callback.onFailed(response);
                AccountMonitorReporter2.checkOpenFriendChainFail(platformCode, response.code, response.message);
            }
        });
    }

    /**
     * 展示好友链信息
     */
    public static void showFriendChainInfo(int platformCode,
                                           boolean wantRoleInfo,
                                           final ICallback<FriendChainInfoResponse> callback) {
        AccountApi accountApi = ModuleManager.INSTANCE
                .getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(AccountApi.class);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("aid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId);
        bodyMap.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        bodyMap.put("platform_code", platformCode);
        bodyMap.put("want_role_info", wantRoleInfo);
        final FriendChainInfoResponse response = new FriendChainInfoResponse();
        accountApi.showFriendChainInfo(true, bodyMap).enqueue(new Callback<FriendChainInfoResponse>() {
            @Override
            public void onResponse(Call<FriendChainInfoResponse> call, SsResponse<FriendChainInfoResponse> ssResponse) {
                if (ssResponse != null && ssResponse.isSuccessful()) {
                    FriendChainInfoResponse body = ssResponse.body();
                    if (body != null && body.code == 0) {
                        callback.onSuccess(body);
                    } else {
                        // A non-zero body is itself returned, so any extra fields the server sent
                        // reach the caller; the prepared object is used only when the body is
                        // missing, with code -299999.
                        FriendChainInfoResponse failResponse = body != null ? body : response;
                        failResponse.code = body == null ? -299999 : body.code;
                        failResponse.message = body == null ? "未知错误" : body.message;
                        callback.onFailed(failResponse);
                    }
                } else {
                    // A failed HTTP answer has no body: its status stands for the code.
                    response.code = ssResponse == null ? -299999 : ssResponse.code();
                    // For example, HTTP 503 gives code 503 and message "http status 503".
                    response.message = ssResponse == null ? "response is null" : "http status " + ssResponse.code();
                    callback.onFailed(response);
                }
            }

            @Override
            public void onFailure(Call<FriendChainInfoResponse> call, Throwable t) {
                // Network failures use -3000, as in the permission check, but no metric is sent
                // here.
                response.code = -3000;
                response.message = t.getMessage();
                callback.onFailed(response);
            }
        });
    }

}
