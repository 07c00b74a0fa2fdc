/*
 * Fetches a page of bulletins from the SDK server and answers the game asynchronously through the
 * call's bridge context. GMBulletinMapper turns the call's data into query filters, and the page
 * and page size are added. A Retrofit client for the SDK server URL then enqueues the NoticeApi
 * request. Its callback runs the server's data back through the same mapper into a GMBulletin
 * answer, or builds an error answer from the body, the HTTP status or the failure.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.main.bridge.mapper.GMBulletinMapper;
import com.bytedance.ttgame.module.notice.NoticeApi;
import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import gsdk.library.wrapper_net.JsonUtil;

/**
 * Bridge module of notices (bulletins), on the tunnel it is built with.
 */
public class NoticeModule implements BaseModule {
    /** Code of a bulletin request that got no answer from the SDK server. */
    static final int ERROR_NO_ANSWER = -1;

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public NoticeModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /**
     * {code, message, bulletin: GMBulletin}: a page of the game's bulletins from the SDK server. The call's data
     * holds the filters (serverId, language, region, scene, openId, zoneId, roleId, extraInfo) and the page (page,
     * from 1; pageSize, 10 when not given).
     */
    @GBridgeMethod(callName = "getBulletins")
    public void getBulletins(@GBridgeParam final JSONObject args, @GBridgeParam final GBridgeContext context) {
        // The mapper's filters are the request's query, so the answer names the filters the server applied.
        Map<String, String> query = GMBulletinMapper.convert(new ResponseData(), args).filters;
        // Defaults to 1, so a call with no page asks for the first page. For example, args
        // {pageSize: 20} give page=1 and page_size=20.
        query.put("page", String.valueOf(args.optInt("page", 1)));
        query.put("page_size", String.valueOf(args.optInt("pageSize", 10)));
        // A new Retrofit instance is built for every call. enqueue runs the request
        // asynchronously, so getBulletins returns before any answer, and the result reaches the
        // game only through context.
        ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(NoticeApi.class).getNotices(true, query).enqueue(new Callback<NoticeApi.NoticeResponse>() {
                    @Override
                    public void onResponse(Call<NoticeApi.NoticeResponse> call,
                                           SsResponse<NoticeApi.NoticeResponse> response) {
                        NoticeApi.NoticeResponse body = response.body();
                        // All three must hold: an HTTP success, a parsed body and server code 0.
                        // For example, a 200 whose body has code 1001 goes to the else branch with
                        // the server's code and message.
                        if (response.isSuccessful() && body != null && body.code == 0) {
                            JSONObject answer = BaseModule.error(null);
                            try {
                                // The mapped bulletin is serialised with Gson and parsed back into
                                // a JSONObject, so it is added as a nested object. The same args
                                // are passed so the mapper sees the request's filters again.
                                BaseModule.add(answer, "bulletin", new JSONObject(
                                        JsonUtil.GSON.toJson(GMBulletinMapper.convert(body.data, args))));
                            } catch (JSONException e) {
                                // A parse failure replaces the whole answer with an
                                // ERROR_NO_ANSWER error carrying the exception text, so the game
                                // never gets a half-built success.
                                answer = BaseModule.error(new GSDKError(ERROR_NO_ANSWER, String.valueOf(e)));
                            }
                            context.callBackResult(answer);
                        } else {
                            // If a body came back, the server's own code and message are passed
                            // on. Without a body, the HTTP status code is used as the error code.
                            context.callBackResult(BaseModule.error(body != null
                                    ? new GSDKError(body.code, body.message)
                                    : new GSDKError(response.code(), "bulletins http error")));
                        }
                    }

                    @Override
                    public void onFailure(Call<NoticeApi.NoticeResponse> call, Throwable t) {
                        // Reached when no response arrived at all; the game gets ERROR_NO_ANSWER
                        // with the throwable's text.
                        context.callBackResult(BaseModule.error(new GSDKError(ERROR_NO_ANSWER, String.valueOf(t))));
                    }
                });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
