/*
 * Sends synchronous requests for callers that pass full URLs and plain header maps, through one
 * PlainHttpApi made when the client is created. Every method blocks until the response body is
 * read and returns it as bytes or UTF-8 text. Errors reach the caller as thrown exceptions.
 */
package com.bytedance.ttgame.core.net;

import android.util.Pair;

import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The INetworkClient of INetService: synchronous requests through a Retrofit of TTRetrofitFactory, so the
 * event log and push traffic shares the SDK's client, headers and host setting. Only postDataStream adds
 * the common parameters, and only when asked; the log libraries put their own into the URL.
 */
public class TTNetworkClient implements INetworkClient {
    /**
     * The service is built once per instance with no base URL, so it uses the OkHttp client that
     * TTRetrofitFactory had when this object was created; a later TTService.init does not reach
     * it.
     */
    private final PlainHttpApi api = new TTRetrofit(null).create(PlainHttpApi.class);

    @Override
    public String get(String url, Map<String, String> headers) throws Exception {
        // A get never adds common parameters and passes no query map and no timeouts tag.
        return text(PlainHttpApi.bytes(api.get(false, url, null, PlainHttpApi.headers(headers), null).execute()));
    }

    @Override
    public String post(String url, byte[] data, Map<String, String> headers) throws Exception {
        return text(postBytes(url, data, headers, false));
    }

    @Override
    public byte[] postDataStream(String url, byte[] data, Map<String, String> headers, boolean addCommonParams)
            throws Exception {
        // This is the only path where the caller decides on common parameters, and the answer
        // stays raw bytes.
        return postBytes(url, data, headers, addCommonParams);
    }

    @Override
    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers)
            throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        if (params != null) {
            for (Pair<String, String> pair : params) {
                // Pairs with a null side are dropped, and a repeated key keeps its first position
                // but takes the last value.
                if (pair != null && pair.first != null && pair.second != null) {
                    fields.put(pair.first, pair.second);
                }
            }
        }
        return text(PlainHttpApi.bytes(api.postForm(false, url, PlainHttpApi.headers(headers), fields).execute()));
    }

    private byte[] postBytes(String url, byte[] data, Map<String, String> headers, boolean addCommonParams)
            throws Exception {
        // The body's content type comes from the caller's headers when PlainHttpApi.contentType
        // finds one there, and is application/octet-stream otherwise.
        String contentType = PlainHttpApi.contentType(headers);
        TypedByteArray body = new TypedByteArray(
                contentType != null ? contentType : "application/octet-stream", data);
        return PlainHttpApi.bytes(api.post(addCommonParams, url, PlainHttpApi.headers(headers), body).execute());
    }

    private static String text(byte[] bytes) {
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
