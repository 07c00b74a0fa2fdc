/*
 * Defines blocking GET and POST calls for any URL through an IRetrofit from IRetrofitService. The
 * caller picks the client, the headers and the body. Both methods return the answer body as text.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;
import java.util.Map;

/**
 * Plain GET and POST to any URL through a Retrofit of IRetrofitService, for modules that have no API
 * interface of their own. Both block and return the body of a 2xx answer as text; any other status or a
 * transport failure throws.
 */
public interface TTHttpApi extends IModuleApi {
    /**
     * @param queryMap  added to the URL's query; may be null
     * @param headers   sent as request headers; may be null
     * @param extraInfo travels with the request as its ExtraInfo (timeouts as a wrapper_net.RequestTimeouts); may be null
     */
    String get(IRetrofit retrofit, boolean addCommonParams, String url, Map<String, String> queryMap,
            List<Header> headers, Object extraInfo) throws Exception;

    /** Posts the body with its mime type, without the common parameters. */
    String doPost(IRetrofit retrofit, String url, List<Header> headers, TTHttpBody body) throws Exception;

    /** A request body: bytes and their mime type (application/octet-stream when null). */
    class TTHttpBody extends TypedByteArray {
        /**
         * Wraps TypedByteArray so that a null mime type becomes application/octet-stream and a
         * body never goes out untyped.
         */
        public TTHttpBody(String mimeType, byte[] bytes) {
            super(mimeType == null ? "application/octet-stream" : mimeType, bytes);
        }
    }
}
