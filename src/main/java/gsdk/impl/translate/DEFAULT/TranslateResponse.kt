/*
 * Gson model of the translation reply: code, message and optional data. The private setters leave
 * filling to Gson.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

internal class TranslateResponse {
    @SerializedName("code")
    var code: Int = 0
        private set

    @SerializedName("message")
    var message: String = ""
        private set

    @SerializedName("data")
    var data: TranslateData? = null
        private set
}
