package com.bytedance.gameprotect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game-protect library's own network channel, which is not served here. It makes
 * the request itself over HttpURLConnection: payloadInfo's entries are sent as request headers, the
 * response's headers and "status_code" are put into response. A synchronous call (callId -1) gives
 * the body back; an asynchronous one runs on a worker thread, hands its answer to the library
 * (IlIlllIiI) and gives 0.
 */
public final class HttpNetworkUtils {
    private HttpNetworkUtils() {
    }

    public static Object a(long callId, String url, Map<String, Object> payloadInfo, Map<String, Object> response) {
        return call(callId, "GET", url, null, payloadInfo, response);
    }

    public static Object a(long callId, String url, byte[] content, Map<String, Object> payloadInfo,
                           Map<String, Object> response) {
        return call(callId, "POST", url, content, payloadInfo, response);
    }

    private static Object call(final long callId, final String method, final String url, final byte[] content,
                               final Map<String, Object> payloadInfo, final Map<String, Object> response) {
        if (callId == -1L) {
            try {
                return request(method, url, content, payloadInfo, response);
            } catch (Exception e) {
                return "Exception occurred";
            }
        }
        new Thread(() -> {
            try {
                String body = request(method, url, content, payloadInfo, response);
                Object status = response != null ? response.get("status_code") : null;
                IlIlllIiI.a(callId, String.valueOf(status), body);
            } catch (Exception e) {
                IlIlllIiI.a(callId, e.toString());
            }
        }, "gameprotect-http").start();
        return 0;
    }

    private static String request(String method, String url, byte[] content, Map<String, Object> payloadInfo,
                                  Map<String, Object> response) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (payloadInfo != null) {
                for (Map.Entry<String, Object> entry : payloadInfo.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (content != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content);
                }
            }
            int status = connection.getResponseCode();
            if (response != null) {
                response.put("status_code", status);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        response.put(header.getKey(), header.getValue().get(0));
                    }
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream body = in) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = body.read(chunk)) > 0) {
                    buffer.write(chunk, 0, read);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
