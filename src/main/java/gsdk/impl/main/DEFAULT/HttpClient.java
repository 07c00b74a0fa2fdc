/*
 * Builds one OkHttp request from a method, a URL, an optional body and two header maps, then runs
 * it on a single shared OkHttpClient, either blocking (request) or queued (requestAsync). Both
 * paths go through read, which copies the status and headers into the caller's map, reads the
 * whole body as text and lets the response be closed. payloadInfo is applied before headers, so a
 * name present in both takes the headers value.
 */
package gsdk.impl.main.DEFAULT;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The game-protect SDK's HTTP client (used when the library's own channel is off). payloadInfo's
 * entries and headers are sent as request headers; the answer's headers and "status_code" are put
 * into response, when given. A POST sends content as application/octet-stream.
 */
public final class HttpClient {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * One client for every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpResponse request(String method, String url, Map<String, Object> payloadInfo, byte[] content,
                                       Map<String, String> headers, Map<String, Object> response) throws IOException {
        // The response is closed once read returns; network failures reach the caller as
        // IOException.
        try (Response answer = CLIENT.newCall(build(method, url, payloadInfo, content, headers)).execute()) {
            return read(answer, response);
        }
    }

    public static void requestAsync(String method, String url, Map<String, Object> payloadInfo, byte[] content,
                                    Map<String, String> headers, final Map<String, Object> response,
                                    final HttpCallback callback) {
        Request request;
        // An invalid URL, or a method that does not fit the body, makes build throw
        // IllegalArgumentException, which is reported through the callback instead of being
        // thrown.
        try {
            request = build(method, url, payloadInfo, content, headers);
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response answer) {
                HttpResponse httpResponse;
                // The response is closed on every path, including a body read that fails.
                try (Response closing = answer) {
                    httpResponse = read(closing, response);
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                // onSuccess runs after the response is closed, so an exception it throws does not
                // end up in the IOException handler.
                callback.onSuccess(httpResponse);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }
        });
    }

    private static Request build(String method, String url, Map<String, Object> payloadInfo, byte[] content,
                                 Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (payloadInfo != null) {
            for (Map.Entry<String, Object> entry : payloadInfo.entrySet()) {
                // Values become text through String.valueOf, so a null value becomes "null" and
                // {"count": 3} sends "count: 3"; header() replaces any earlier value of the same
                // name.
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // No content means no body; OkHttp then accepts GET or HEAD, but a POST without content
        // makes build throw.
        RequestBody body = content != null ? RequestBody.create(content, OCTET_STREAM) : null;
        return builder.method(method, body).build();
    }

    private static HttpResponse read(Response answer, Map<String, Object> response) throws IOException {
        if (response != null) {
            // status_code is written before the headers, so a response header with that exact name
            // would overwrite it.
            response.put("status_code", answer.code());
            for (String name : answer.headers().names()) {
                // header(name) gives only the last value of a repeated header.
                response.put(name, answer.header(name));
            }
        }
        ResponseBody body = answer.body();
        // The whole body is read into memory; no body gives an empty string, and a status such as
        // 404 still counts as an answer, not a failure.
        return new HttpResponse(answer.code(), body != null ? body.string() : "");
    }
}
