/*
 * No method carries a fixed path: the @Url argument names the whole endpoint, so one interface
 * serves whatever URL the library gives. Both return a Call of the raw body string, leaving
 * execution and parsing to the caller.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * The passport server's calls of the account library (AccountHostProvider's network): a GET or a
 * form POST to the full URL the library gives, with its headers; the answer's body as text.
 */
public interface AuthorizeApi {
    /**
     * The query values go into the URL through the query map, and extraInfo is handed to the
     * client as the request's extra info.
     */
    @GET
    Call<String> ttAccountWithPassportGet(@AddCommonParam boolean addCommonParams, @Url String url,
                                          @QueryMap Map<String, String> queries, @HeaderList List<Header> headers,
                                          @ExtraInfo Object extraInfo);

    /**
     * Unlike the GET, the POST takes no extra info and sends its fields form-encoded in the body.
     */
    @FormUrlEncoded
    @POST
    Call<String> ttAccountWithPassportPost(@AddCommonParam boolean addCommonParams, @Url String url,
                                           @HeaderList List<Header> headers, @FieldMap Map<String, String> fields);
}
