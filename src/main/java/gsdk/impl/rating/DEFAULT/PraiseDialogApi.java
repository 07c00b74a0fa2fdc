/*
 * Each method takes the full URL as an argument, so one interface serves any endpoint the library
 * names; maxLength is passed to the retrofit client on every call.
 */
package gsdk.impl.rating.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.Map;

/** The praise dialog library's requests, to the URLs it names; answers are the raw body text. */
public interface PraiseDialogApi {

    /**
     * addCommonParams decides whether the client's common parameters are added to this GET.
     */
    @GET
    Call<String> doGet(@AddCommonParam boolean addCommonParams, @Url String url, @MaxLength int maxLength);

    /**
     * query goes into the URL and fields into the form-encoded body of the POST.
     */
    @FormUrlEncoded
    @POST
    Call<String> doPost(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> query,
                        @FieldMap Map<String, String> fields);
}
