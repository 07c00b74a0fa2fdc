/*
 * Turns a transport failure or an SsResponse into one immutable result. For a failed HTTP answer,
 * the message is the error body read as UTF-8, or the reason phrase when that body is empty or
 * unreadable. The log id is taken from the response headers in both cases.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The outcome of one request made for a NetworkBoundResource: the HTTP status, the converted body of a 2xx
 * answer, otherwise an error message, and the server's log id (header x-tt-logid) when it sent one.
 */
public class ApiResponse<T> {
    /** The code of a request that got no HTTP answer at all. */
    public static final int NO_ANSWER = -1;

    public final int code;
    public final T body;
    public final String errorMessage;
    public final String logId;

    /** A request that failed before an answer came. */
    public ApiResponse(Throwable error) {
        // NO_ANSWER lies outside 200..299, so isSuccessful is false for every failure built here.
        code = NO_ANSWER;
        body = null;
        // A null error gives an empty message. An error without a message gives the text "null"
        // through String.valueOf.
        errorMessage = error == null ? "" : String.valueOf(error.getMessage());
        logId = null;
    }

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        // The log id is read before the success check, so failed answers keep it too.
        logId = findLogId(response);
        if (response.isSuccessful()) {
            // The body may still be null for a 2xx answer. The resource classes treat that as a
            // failure with the message "empty response".
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            String message = read(response.errorBody());
            if (message == null || message.isEmpty()) {
                // This covers a missing, empty or unreadable error body; for example, a 503 with
                // no body gets its reason phrase.
                message = response.raw().getReason();
            }
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        // Decided by the status code alone, so 204 counts as successful even when body is null.
        return code >= 200 && code < 300;
    }

    private static String findLogId(SsResponse<?> response) {
        if (response.headers() == null) {
            return null;
        }
        for (Header header : response.headers()) {
            // The header name is matched case-insensitively, and the first matching header wins.
            if ("x-tt-logid".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    private static String read(TypedInput input) {
        if (input == null) {
            return null;
        }
        try (InputStream in = input.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
