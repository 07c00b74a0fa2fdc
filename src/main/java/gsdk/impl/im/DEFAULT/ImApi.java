/*
 * Retrofit service definitions used by ImTokenClient. One is a raw POST to a caller-supplied URL
 * with explicit headers and body, and the other is a form-encoded POST of token-request fields to
 * a fixed path under the Retrofit base URL.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttgame.module.im.model.TokenResponse;

import java.util.List;
import java.util.Map;

public interface ImApi {

    @POST
    Call<TypedInput> postToUrl(@Url String url, @HeaderList List<Header> headers, @Body TypedOutput body);

    @FormUrlEncoded
    @POST("/gsdk/misc/im/get_token")
    Call<TokenResponse> fetchToken(@AddCommonParam boolean data, @FieldMap Map<String, Object> field);
}
