/*
 * Four HTTP entry points (GET and POST, each sync and async), each choosing a transport by
 * AccountResponseManager.isEnabled(). When that is enabled, the call goes to HttpNetworkUtils.a
 * and its return value is passed back; otherwise HttpClient is used. The async variants report
 * back through NativeBridge, keyed by callId: the status code and body on success, the exception
 * text on failure. The sync variants return the body, or the fixed text "Exception occurred" when
 * the request throws.
 */
package gsdk.impl.main.DEFAULT;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.gameprotect.HttpNetworkUtils;

import java.util.Map;

/**
 * 请求网络
 */
public class HttpRequests {
    /**
     * callId ties the later NativeBridge callback to the request that the native caller made.
     */
    public static Object httpGetAsync(final long callId, @NonNull final String url, @Nullable final Map<String, Object> payloadInfo,
                               @Nullable final Map<String, Object> response) {
        if (AccountResponseManager.getInstance().isEnabled()) {
            return HttpNetworkUtils.a(callId, url, payloadInfo, response);
        } else {
            // A GET carries no body, so the content argument is null.
            HttpClient.requestAsync("GET", url, payloadInfo, null, null, response, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    // The status code goes over as a decimal string, e.g. 200 becomes "200".
                    NativeBridge.uploadBytes(callId, String.valueOf(httpResponse.getStatusCode()), httpResponse.getBody());
                }

                @Override
                public void onFailure(Exception exception) {
                    // Only the exception's toString text, its class name and message, reaches the
                    // native side.
                    NativeBridge.requestUrl(callId, exception.toString());
                }
            });
        }
        // The real result arrives later through NativeBridge; this 0 only ends the call.
        return 0;
    }

    public static Object httpPostAsync(final long callId, @NonNull final String url, @NonNull final byte[] content,
                                @Nullable final Map<String, Object> payloadInfo, @Nullable final Map<String, Object> response) {
        if (AccountResponseManager.getInstance().isEnabled()) {
            return HttpNetworkUtils.a(callId, url, content, payloadInfo, response);
        } else {
            HttpClient.requestAsync("POST", url, payloadInfo, content, null, response, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    NativeBridge.uploadBytes(callId, String.valueOf(httpResponse.getStatusCode()), httpResponse.getBody());
                }

                @Override
                public void onFailure(Exception exception) {
                    NativeBridge.requestUrl(callId, exception.toString());
                }
            });
        }
        return 0;
    }

    public static Object httpGetSync(@NonNull final String url, @Nullable final Map<String, Object> payloadInfo,
                              @Nullable final Map<String, Object> response) {
        if (AccountResponseManager.getInstance().isEnabled()) {
            // Sync calls have no callback to match, so -1 is passed as the call id.
            return HttpNetworkUtils.a(-1L, url, payloadInfo, response);
        } else {
            // This text stays in place when the request throws.
            String encodedPayload = "Exception occurred";
            try {
                HttpResponse httpResponse = HttpClient.request("GET", url, payloadInfo, null, null, response);
                encodedPayload = httpResponse.getBody();
            } catch (Exception ignore) {
            }
            return encodedPayload;
        }
    }

    public static Object httpPostSync(@NonNull final String url, @NonNull final byte[] content,
                               @Nullable final Map<String, Object> payloadInfo, @Nullable final Map<String, Object> response) {
        if (AccountResponseManager.getInstance().isEnabled()) {
            return HttpNetworkUtils.a(-1L, url, content, payloadInfo, response);
        } else {
            // This text stays in place when the request throws.
            String encodedPayload = "Exception occurred";
            try {
                HttpResponse httpResponse = HttpClient.request("POST", url, payloadInfo, content, null, response);
                encodedPayload = httpResponse.getBody();
            } catch (Exception ignore) {
            }
            return encodedPayload;
        }
    }

}
