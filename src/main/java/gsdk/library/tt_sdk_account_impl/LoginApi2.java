/*
 * Retrofit declaration of the account login endpoint: a form-encoded POST of the given field map,
 * optionally with common parameters added, answering an SdkUserInfo.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;

import java.util.Map;

public interface LoginApi2 {

    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> requestBodyParams);

}
