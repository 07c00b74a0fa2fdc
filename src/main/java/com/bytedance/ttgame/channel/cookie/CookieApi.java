/*
 * Declares the two form-encoded POST calls to the SDK server for the cookie switch: one reads the
 * switch and one changes it. Both answer with a CookieInfo.
 */
package com.bytedance.ttgame.channel.cookie;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import java.util.Map;

/**
 * The SDK server's cookie switch of the logged-in account (whether the game may open in-game apps
 * with the account's cookie). The fields carry access_token and param_name "cookie_switch", and for
 * a change the new value (1 or 0).
 */
public interface CookieApi {
    @FormUrlEncoded
    @POST("gsdk/account/cookie_switch/query")
    Call<CookieInfo> queryCookieSwitchStatus(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    /**
     * Takes the same form fields as the query plus the new value, and answers with the same
     * CookieInfo shape.
     */
    @FormUrlEncoded
    @POST("gsdk/account/cookie_switch/modify")
    Call<CookieInfo> modifyCookieSwitchStatus(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);
}
