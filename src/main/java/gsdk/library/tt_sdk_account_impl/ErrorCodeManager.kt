/*
 * Translates third-party login error codes into GSDK codes. It also packs a BindResult's four raw
 * error fields into a JSON string and unpacks that string into an OriginErrorCodes. Both
 * translators start from -100999 and replace it only for the inputs they list, logging every
 * conversion. combineOriginErrorCodes and splitOriginErrorCodes share the keys error, errorMsg,
 * detailErrorCode and detailErrorMsg, so a string built by one can be read back by the other.
 */
package gsdk.library.tt_sdk_account_impl

import gsdk.library.wrapper_account.BindResult
import org.json.JSONObject
import timber.log.Timber

object ErrorCodeManager {
    private const val TAG = "ErrorCodeManager"

    /**
     * Sentinel value Int.MIN_VALUE, used as the default for both codes whenever splitting finds no
     * value.
     */
    @JvmField
    val CODE_SPLIT_FAIL = Int.MIN_VALUE

    /**
     * 将第三方授权登录返回的错误码转换成 GSDK 错误码
     */
    @JvmStatic
    fun getAuthLoginErrorGCode(thirdErrorCode: Int): Int {
        // Any code not listed keeps -100999; for example 1902 becomes -100003, while 1903 stays
        // -100999.
        var errorCode = -100999
        when (thirdErrorCode) {
            -12, -13, -14, -15,
            -1005 -> {
                errorCode = -103001
            }
            -1004, -1001 -> {
                errorCode = -100002
            }
            7 -> {
                errorCode = -100011
            }
            1902 -> {
                errorCode = -100003
            }
            2016 -> {
                errorCode = -100008
            }
        }
        Timber.tag(TAG).d("getAuthLoginErrorGCode -> convert $thirdErrorCode to $errorCode")
        return errorCode
    }

    /**
     * 将第三方切换登录返回的错误码转换成 GSDK 错误码
     */
    @JvmStatic
    fun getSwitchLoginErrorGCode(thirdErrorCode: Int): Int {
        // Covers fewer inputs than the auth mapping: -1004, -1001, 1902 and 2016 all fall through
        // to -100999 here.
        var errorCode = -100999
        when (thirdErrorCode) {
            -12, -13, -14, -15,
            -1005 -> {
                errorCode = -103001
            }
            7 -> {
                errorCode = -100011
            }
        }
        Timber.tag(TAG).d("getSwitchLoginErrorGCode -> convert $thirdErrorCode to $errorCode")
        return errorCode
    }

    /**
     * 合并BindResult中的原始错误码
     */
    @JvmStatic
    fun combineOriginErrorCodes(bindResult: BindResult?): String {
        if (bindResult == null) {
            return ""
        }

        val jo = JSONObject()
        try {
            jo.put("error", bindResult.error)
            jo.put("errorMsg", bindResult.errorMsg)
            jo.put("detailErrorCode", bindResult.mDetailErrorCode)
            jo.put("detailErrorMsg", bindResult.mDetailErrorMsg)
        } catch (e: Exception) {
            // If building the JSON throws, the caller gets the same empty string as for a null
            // result.
            return ""
        }
        return jo.toString()
    }

    /**
     * 将combineOriginErrorCodes合并的错误还原
     */
    @JvmStatic
    fun splitOriginErrorCodes(originCodes: String?): OriginErrorCodes {
        val splitOriginCodes = OriginErrorCodes()

        // Null or empty input skips parsing and yields CODE_SPLIT_FAIL for both codes and empty
        // messages.
        if (originCodes == null || originCodes.isEmpty()) {
            return splitOriginCodes
        }

        try {
            val jo = JSONObject(originCodes)
            // Missing keys fall back to these defaults. Input that is not a JSON object throws in
            // the constructor and leaves every field at its default.
            splitOriginCodes.error = jo.optInt("error", CODE_SPLIT_FAIL)
            splitOriginCodes.errorMsg = jo.optString("errorMsg", "")
            splitOriginCodes.detailErrorCode = jo.optInt("detailErrorCode", CODE_SPLIT_FAIL)
            splitOriginCodes.detailErrorMsg = jo.optString("detailErrorMsg", "")
        } catch (e: Exception) {
            // ingore backTrace
        }

        return splitOriginCodes
    }

    data class OriginErrorCodes(
        var error: Int = CODE_SPLIT_FAIL,
        var errorMsg: String = "",
        var detailErrorCode: Int = CODE_SPLIT_FAIL,
        var detailErrorMsg: String = ""
    )
}
