/*
 * Builds and sends the event log's HTTP requests and classifies their failures. Addresses get
 * query parameters through addCommonParams or appendParams, and the host override and retry mark
 * through target. Bodies pass through requestHeaders and optional gzip before HttpClient sends
 * them. postEncrypted also turns the reply back into text, decrypting it with the caller's key and
 * iv when it is not plain JSON. The static override is shared by every caller.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.HttpClient;
import gsdk.library.wrapper_utility.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The event log's requests, all through the SDK's HTTP layer (HttpClient.getDefault()). A body
 * sent compressed is gzip with "Content-Encoding: gzip". postEncrypted sends the body in the SDK's
 * binary content type and, when given a key and iv, accepts an answer the server encrypted with
 * them (AES/CBC/PKCS5, key and iv as the bytes of the two strings); a plain JSON answer is taken as
 * it is. A host override replaces scheme, host and port of every address.
 */
final class NetworkClient {

    /**
     * Query pairs that mark a realtime upload and a settings request.
     */
    static final String[] REALTIME_PARAMS = {"realtime", "1"};
    /**
     * A key-value pair in the form appendParams takes.
     */
    static final String[] CONFIG_PARAMS = {"log_settings", "1"};
    /**
     * Read on every request, so a new override applies from the next request on.
     */
    private static volatile String hostOverride;
    private static volatile TraceProvider traceProvider;
    private static volatile NetworkConfig networkConfig;

    private NetworkClient() {
    }

    static void setHostOverride(String host) {
        hostOverride = host;
    }

    static void setTraceProvider(TraceProvider provider) {
        traceProvider = provider;
    }

    static void setNetworkConfig(NetworkConfig config) {
        networkConfig = config;
    }

    /**
     * Empty, zero or a placeholder such as "null" is not an id the server gave.
     */
    static boolean isBadDeviceId(String deviceId) {
        // Null and "" both count as bad.
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        // Trimmed first, so " 0 " or "NULL " are bad too; any other text, such as "abc", passes.
        String id = deviceId.trim();
        return id.isEmpty() || "0".equals(id) || "-1".equals(id) || "null".equalsIgnoreCase(id)
                || "unknown".equalsIgnoreCase(id);
    }

    /**
     * The first throwable in the cause chain whose class name starts with none of skipPrefixes
     * decides: its HTTP status, or 2 timeout, 3 unknown host, 4 refused, 1 other I/O, 0 otherwise.
     */
    static int getErrorCode(Throwable t, String[] skipPrefixes) {
        Throwable current = t;
        // With a null skipPrefixes nothing is skipped; if every throwable in the chain is skipped,
        // current ends up null and the result is 0.
        while (current != null && skipPrefixes != null && startsWithAny(current.getClass().getName(), skipPrefixes)) {
            current = current.getCause();
        }
        if (current instanceof HttpResponseException) {
            return ((HttpResponseException) current).getStatusCode();
        } else if (current instanceof SocketTimeoutException) {
            return 2;
        } else if (current instanceof UnknownHostException) {
            return 3;
        } else if (current instanceof ConnectException) {
            return 4;
        } else if (current instanceof IOException) {
            return 1;
        }
        return 0;
    }

    private static boolean startsWithAny(String name, String[] prefixes) {
        for (String prefix : prefixes) {
            // Null entries in the prefix array are ignored.
            if (prefix != null && name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the common parameters the URL does not have yet; withSession adds the current session
     * id too.
     */
    static String addCommonParams(String url, boolean withSession) {
        // A null or empty URL comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        appendCommonParams(sb, withSession);
        return sb.toString();
    }

    static void appendCommonParams(StringBuilder url, boolean withSession) {
        // LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order
        // they were added.
        Map<String, String> params = new LinkedHashMap<>();
        DeviceRegister.putCommonParams(params);
        if (withSession) {
            String sessionId = AppLogManager.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                params.put("session_id", sessionId);
            }
        }
        // A fresh timestamp on each call; a URL that already has _rticket keeps its old value.
        params.put("_rticket", String.valueOf(System.currentTimeMillis()));
        Uri existing = Uri.parse(url.toString());
        boolean hasQuery = url.indexOf("?") >= 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Parameters with empty values, or whose name the URL already has, are skipped, so
            // calling this twice adds nothing new.
            if (TextUtils.isEmpty(e.getValue()) || existing.getQueryParameter(e.getKey()) != null) {
                continue;
            }
            url.append(hasQuery ? '&' : '?').append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            hasQuery = true;
        }
    }

    /**
     * params are key, value, key, value…
     */
    static String appendParams(String url, String[] params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        // Walks the array in pairs and drops a trailing key without a value: {"a","1","b"} appends
        // only a=1. Unlike appendCommonParams, it adds names that the URL already has.
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(hasQuery ? '&' : '?').append(Uri.encode(params[i])).append('=').append(Uri.encode(params[i + 1]));
            hasQuery = true;
        }
        return sb.toString();
    }

    static String post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams,
            boolean retry, boolean realtime) throws Exception {
        return post(url, data, compress, contentType, addCommonParams, null, retry, realtime);
    }

    /**
     * retry marks the URL as a repeated settings request when it is not marked yet; realtime only
     * names the request in the trace.
     */
    static String post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams,
            Map<String, String> headers, boolean retry, boolean realtime) throws Exception {
        Map<String, String> all = requestHeaders(headers, contentType, compress);
        // The body is gzip-compressed here, and requestHeaders adds the matching Content-Encoding.
        byte[] body = compress ? gzip(data) : data;
        return HttpClient.getDefault().post(target(url, retry), body, all, options(addCommonParams));
    }

    static String postEncrypted(String url, byte[] data, Context context, boolean retry, String[] keyAndIv,
            Map<String, String> headers, boolean addCommonParams, boolean realtime) throws Exception {
        // Compression follows the global setting rather than a parameter.
        boolean compress = AppLogManager.isCompressEnabled();
        Map<String, String> all = requestHeaders(headers, "application/octet-stream;tt-data=b", compress);
        byte[] body = compress ? gzip(data) : data;
        byte[] reply = HttpClient.getDefault().postDataStream(target(url, retry), body, all, options(addCommonParams));
        if (reply == null) {
            return null;
        }
        String text = new String(reply, StandardCharsets.UTF_8).trim();
        // A reply starting with "{" is plain JSON and is returned as is; without a key and iv the
        // text is returned undecrypted, and an empty body gives "".
        if (text.startsWith("{") || keyAndIv == null || reply.length == 0) {
            return text;
        }
        // Decrypts the raw reply bytes, not the trimmed text.
        return decrypt(reply, keyAndIv);
    }

    private static String target(String url, boolean retry) {
        String result = url;
        String host = hostOverride;
        if (!TextUtils.isEmpty(host)) {
            Uri uri = Uri.parse(url);
            Uri override = Uri.parse(host.contains("://") ? host : "https://" + host);
            result = uri.buildUpon().scheme(override.getScheme()).encodedAuthority(override.getEncodedAuthority())
                    .build().toString();
        }
        // The mark is added at most once, so a URL retried again still carries a single
        // config_retry.
        if (retry && !result.contains("config_retry=")) {
            result = appendParams(result, new String[]{"config_retry", "b"});
        }
        return result;
    }

    private static Map<String, String> requestHeaders(Map<String, String> headers, String contentType,
            boolean compress) {
        // A new map, so the caller's header map is not changed; Content-Type and Content-Encoding
        // set here win over caller values with the same name.
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        if (!TextUtils.isEmpty(contentType)) {
            all.put("Content-Type", contentType);
        }
        if (compress) {
            all.put("Content-Encoding", "gzip");
        }
        return all;
    }

    private static HttpClient.RequestOptions2 options(boolean addCommonParams) {
        HttpClient.RequestOptions2 options = new HttpClient.RequestOptions2();
        options.addCommonParams = addCommonParams;
        return options;
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so the gzip trailer is written; reading earlier
        // would give a truncated stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static String decrypt(byte[] data, String[] keyAndIv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and iv are the UTF-8 bytes of the strings: a 32-character key gives AES-256, and
        // CBC needs a 16-character iv, which is what KeyIvProvider makes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyAndIv[0].getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(keyAndIv[1].getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
