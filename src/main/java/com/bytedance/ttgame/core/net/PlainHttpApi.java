/*
 * Declares three retrofit calls that take a full URL per call and a switch for the common
 * parameters. The static helpers adapt plain Java maps to the call arguments: headers builds the
 * header list, contentType picks the content type, and bytes turns a finished response into its
 * body. bytes is where a non-2xx status becomes an exception.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gsdk.library.wrapper_utility.HttpResponseException;

/**
 * Requests to any URL, for the SDK's plain HTTP clients (INetworkClient, TTHttpApi).
 */
interface PlainHttpApi {
    @GET
    Call<TypedInput> get(@AddCommonParam boolean addCommonParams, @Url String url,
            @QueryMap Map<String, String> query, @HeaderList List<Header> headers, @ExtraInfo Object extraInfo);

    /**
     * The body is sent as given, under the content type the TypedOutput reports.
     */
    @POST
    Call<TypedInput> post(@AddCommonParam boolean addCommonParams, @Url String url,
            @HeaderList List<Header> headers, @Body TypedOutput body);

    /**
     * The fields are URL-encoded into the body, so no TypedOutput is needed.
     */
    @FormUrlEncoded
    @POST
    Call<TypedInput> postForm(@AddCommonParam boolean addCommonParams, @Url String url,
            @HeaderList List<Header> headers, @FieldMap Map<String, String> fields);

    /** The body of a 2xx answer; any other status throws an HttpResponseException with it. */
    static byte[] bytes(SsResponse<TypedInput> response) throws IOException {
        if (!response.isSuccessful()) {
            // The message carries the status, the reason and the final URL, for example HTTP 404
            // Not Found followed by the URL.
            throw new HttpResponseException(response.code(), "HTTP " + response.code() + " "
                    + response.raw().getReason() + " from " + response.raw().getUrl());
        }
        TypedInput body = response.body();
        // A success without a body gives an empty array, never null.
        if (body == null) {
            return new byte[0];
        }
        // A TypedByteArray already holds its bytes, so they are returned without reading a stream.
        if (body instanceof TypedByteArray) {
            return ((TypedByteArray) body).getBytes();
        }
        // Any other body is read from its stream to the end.
        return body.in().readAllBytes();
    }

    static List<Header> headers(Map<String, String> headers) {
        List<Header> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null name or value are dropped, and a null map gives an empty
                // list; the order follows the map's iteration.
                if (entry.getKey() != null && entry.getValue() != null) {
                    list.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        return list;
    }

    /** The Content-Type among the headers, in any case, or null. */
    static String contentType(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Matches case-insensitively; when the map holds several spellings, the first in
                // iteration order wins.
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
