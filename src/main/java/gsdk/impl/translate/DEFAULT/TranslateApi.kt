/*
 * Declares the form-encoded POST calls for text translation, language detection, and v2
 * translation with a mime type. Each returns a Call that the caller runs. origin_lang may be left
 * out and is then sent as an empty field.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

internal interface TranslateApi {

    @FormUrlEncoded
    @POST("gsdk/text/translation")
    fun translate(
        @Field("origin_text") texts: String,
        @Field("origin_lang") fromLang: String = "",
        @Field("target_lang") targetLang: String
    ): Call<TranslateResponse>


    @FormUrlEncoded
    @POST("gsdk/text/lang_detect")
    fun detectLanguage(
        @Field("texts") texts: String,
        @Field("target_lang") targetLang: String
    ): Call<LangDetectResponse>

    /**
     * Same fields as translate plus mime_type, posted to the v2 path.
     */
    @FormUrlEncoded
    @POST("gsdk/text/v2/translation")
    fun translateWithMimeType(
        @Field("origin_text") texts: String,
        @Field("origin_lang") fromLang: String = "",
        @Field("target_lang") targetLang: String,
        @Field("mime_type") mineType: String
    ): Call<TranslateResponse>
}
