package gsdk.library.wrapper_jsbridge

import org.json.JSONObject

/**
 * BridgeResponse under the obfuscated name that the bridge methods use. Its companion a makes the
 * replies: a with the data first a success, a with the message first an error, b forbidden, c no
 * privilege, d unknown.
 */
class bo(code: Int, message: String?, data: JSONObject?) : BridgeResponse(code, message, data) {
    companion object a {
        fun a(data: JSONObject?): bo = of(GsdkBridgeResult.createSuccessResult(data, null))

        fun a(data: JSONObject?, message: String?): bo = of(GsdkBridgeResult.createSuccessResult(data, message))

        fun a(message: String?): bo = of(GsdkBridgeResult.createErrorResult(message, null))

        fun a(message: String?, data: JSONObject?): bo = of(GsdkBridgeResult.createErrorResult(message, data))

        fun b(): bo = of(GsdkBridgeResult.createForbiddenResult(null, null))

        fun b(message: String?, data: JSONObject?): bo = of(GsdkBridgeResult.createForbiddenResult(message, data))

        fun c(message: String?, data: JSONObject?): bo = of(GsdkBridgeResult.createNoPrivilegeResult(message, data))

        fun d(): bo = of(GsdkBridgeResult.createUnknownResult(null, null))

        fun d(message: String?, data: JSONObject?): bo = of(GsdkBridgeResult.createUnknownResult(message, data))

        private fun of(result: GsdkBridgeResult): bo = bo(result.code, result.message, result.data)
    }
}
