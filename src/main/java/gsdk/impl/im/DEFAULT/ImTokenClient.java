/*
 * Performs the IM module's network calls through the shared Retrofit service. sendRequest posts a
 * prepared HttpRequest body to the request's own URL and returns the result through a
 * ResponseCallback, and fetchToken asks the game server for an IM token for a role. Each call
 * builds a fresh Retrofit for its base URL, creates an ImApi from it and enqueues the call rather
 * than executing it. The static customUrl, when non-empty, sends fetchToken to another server, and
 * IMSessionState.usePpeEnv adds environment headers to sendRequest.
 */
package gsdk.impl.im.DEFAULT;

import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.ExpandCallback;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.im.model.TokenResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImTokenClient {
    private static final String logTag = "ia";

    /**
     * A null request returns without calling the listener, so the caller gets no callback at all.
     */
    public static void sendRequest(final HttpRequest request, final ResponseCallback listener) {
        if (request == null) {
            return;
        }
        final IRetrofitService service = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        // create new retrofit for third-party(imu) server
        final Retrofit retrofit = service.createNewRetrofit(request.getUrl());
        final ImApi apiRetrofit = retrofit.create(ImApi.class);

        String contentType = request.getContentType();
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("Accept", contentType));
        // These two headers are added only when the shared IMSessionState flag is set; otherwise
        // only Accept is sent.
        if (IMSessionState.usePpeEnv) {
            headers.add(new Header("X-Tt-Env", "ppe_im_api"));
            headers.add(new Header("x-use-ppe", "1"));
        }
        // The request's content type labels both the Accept header and the body.
        final TypedByteArray byteArray = new TypedByteArray(contentType, request.getBody());
        final Call<TypedInput> call = apiRetrofit.postToUrl(request.getUrl(), headers, byteArray);
        call.enqueue(new ExpandCallback<TypedInput>() {
            @Override
            public void onAsyncPreRequest(RequestBuilder builder) {
            }

            @Override
            public void onAsyncResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
                if (listener == null) {
                    return;
                }
                final Response raw;
                if (response == null || (raw = response.raw()) == null) {
                    onFailure(call, null);
                    return;
                }
                if (!raw.isSuccessful()) {
                    listener.onFailure(new Exception(raw.getReason()), "", "", raw.getStatus());
                    return;
                }
                // This may be null if the body is missing or cannot be read; the success callback
                // is still made.
                final byte[] bytes = readBytes(response.body());
                final HttpResponse response2 = new HttpResponse.ResponseBuilder()
                        .setStatus(raw.getStatus())
                        .setReason(raw.getReason())
                        .setBody(bytes)
                        .build();
                listener.onSuccess(response2, "", "", raw.getStatus());
            }

            @Override
            public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
            }

            @Override
            public void onFailure(Call<TypedInput> call, Throwable throwable) {
                if (listener != null) {
                    // A failed call has no HTTP status, so 400 is passed. throwable is null when
                    // this is reached from onAsyncResponse.
                    listener.onFailure(new Exception(throwable), "", "", 400);
                }
            }
        });
    }

    /**
     * Drains the stream into memory in 1024-byte chunks and returns the whole body. Read errors
     * are logged under the class tag and give null, and both streams are closed afterwards.
     */
    private static byte[] readBytes(TypedInput typedInput) {
        if (typedInput == null) {
            return null;
        }
        InputStream in = null;
        ByteArrayOutputStream outPutStream = null;
        try {
            byte[] buf = new byte[1024];
            int len;
            in = typedInput.in();
            outPutStream = new ByteArrayOutputStream();
            while (-1 != (len = in.read(buf))) {
                outPutStream.write(buf, 0, len);
            }
            return outPutStream.toByteArray();
        } catch (Exception e) {
            ImLogger.logErrorWithCause(logTag, e);
            return null;
        } finally {
            if (outPutStream != null) {
                try {
                    outPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overrides the token server base URL when set; null or empty falls back to
     * ChannelConstants.GSDK_SERVER_URL in getBaseUrl.
     */
    public static String customUrl;

    private static String getBaseUrl() {
        return TextUtils.isEmpty(customUrl) ? ChannelConstants.GSDK_SERVER_URL : customUrl;
    }

    public interface TokenListener2 {
        void onTokenFetched(long roleId, TokenResponse tokenObj);
    }

    /**
     * Sends the SDK access token and userId, as role_id, as form fields. A null listener aborts
     * with an error log. Otherwise the listener receives the response body, which may be null, on
     * any response, and null on failure, together with the same userId.
     */
    public static void fetchToken(long userId, final ImTokenClient.TokenListener2 listener) {
        ImLogger.logDebug(logTag + " fetchToken, userId:" + userId);
        if (listener == null) {
            ImLogger.logError("fetchToken abort, listener is null");
            return;
        }

        final IRetrofitService service = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        final Retrofit retrofit = service.createNewRetrofit(getBaseUrl());
        final ImApi apiRetrofit = retrofit.create(ImApi.class);
        final Map<String, Object> query = new HashMap<>();
        query.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        query.put("role_id", String.valueOf(userId));
        final Call<TokenResponse> call = apiRetrofit.fetchToken(true, query);
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(final Call<TokenResponse> call, final SsResponse<TokenResponse> response) {

                if (response == null) {
                    onFailure(call, null);
                    return;
                }
                final TokenResponse tokenObj = response.body();
                // the token itself is not written to the log
                ImLogger.logDebug("fetchToken onResponse, hasBody:" + (tokenObj != null));
                listener.onTokenFetched(userId, tokenObj);
            }

            @Override
            public void onFailure(final Call<TokenResponse> call, final Throwable throwable) {
                ImLogger.logErrorWithCause("fetchToken onFailure", throwable);
                listener.onTokenFetched(userId, null);
            }
        });
    }
}
