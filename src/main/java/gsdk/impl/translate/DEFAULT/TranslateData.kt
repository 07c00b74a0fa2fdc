/*
 * Gson model holding the textPairArray list of text pairs.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

internal class TranslateData {
    @SerializedName("textPairArray")
    lateinit var textPairArray: List<TextPair>
        private set
}
