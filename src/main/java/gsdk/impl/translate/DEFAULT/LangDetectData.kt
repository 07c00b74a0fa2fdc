/*
 * Gson model holding the detect_result list of detection flags.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

internal class LangDetectData {
    @SerializedName("detect_result")
    lateinit var detectResult: List<Boolean>
        private set
}
