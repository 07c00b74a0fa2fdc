/*
 * Runs one blocking request through a Retrofit that the caller supplies and decodes the whole
 * response body as UTF-8 text. The PlainHttpApi service is created from that Retrofit on every
 * call.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.TTHttpApi;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The TTHttpApi of the service registry: GET and POST through the given Retrofit, blocking.
 */
public class TTHttpApiImpl implements TTHttpApi {
    @Override
    public String get(IRetrofit retrofit, boolean addCommonParams, String url, Map<String, String> queryMap,
            List<Header> headers, Object extraInfo) throws Exception {
        PlainHttpApi api = retrofit.create(PlainHttpApi.class);
        // execute() blocks the calling thread until the response is read, and failures reach the
        // caller as the thrown Exception.
        return new String(PlainHttpApi.bytes(api.get(addCommonParams, url, queryMap, headers, extraInfo).execute()),
                StandardCharsets.UTF_8);
    }

    @Override
    public String doPost(IRetrofit retrofit, String url, List<Header> headers, TTHttpBody body) throws Exception {
        PlainHttpApi api = retrofit.create(PlainHttpApi.class);
        // A post never asks for common parameters (false), unlike get, where the caller chooses.
        return new String(PlainHttpApi.bytes(api.post(false, url, headers, body).execute()),
                StandardCharsets.UTF_8);
    }
}
