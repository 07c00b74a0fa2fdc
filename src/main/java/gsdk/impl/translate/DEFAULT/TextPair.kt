/*
 * Gson model of one original text and its translation, both empty by default.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

internal class TextPair {
    @SerializedName("originText")
    var originText: String = ""
        private set

    @SerializedName("targetText")
    var targetText: String = ""
        private set
}
