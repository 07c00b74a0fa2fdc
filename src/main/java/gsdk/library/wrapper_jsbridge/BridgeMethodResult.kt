/*
 * Each factory builds a GsdkBridgeResult with the matching create function and copies its code,
 * message and data into a new BridgeMethodResult, so the numeric codes are defined only in
 * GsdkBridgeResult. The forms without arguments pass null for both message and data.
 */
package gsdk.library.wrapper_jsbridge

import org.json.JSONObject

/**
 * BridgeResponse under the name that the bridge methods use. Its companion makes the
 * replies: success, error, forbidden, noPrivilege, unknown.
 */
class BridgeMethodResult(code: Int, message: String?, data: JSONObject?) : BridgeResponse(code, message, data) {
    companion object {
        fun success(data: JSONObject?): BridgeMethodResult = of(GsdkBridgeResult.createSuccessResult(data, null))

        /**
         * The argument order differs between factories: success takes data first, while the others
         * take message first.
         */
        fun success(data: JSONObject?, message: String?): BridgeMethodResult = of(GsdkBridgeResult.createSuccessResult(data, message))

        fun error(message: String?): BridgeMethodResult = of(GsdkBridgeResult.createErrorResult(message, null))

        fun error(message: String?, data: JSONObject?): BridgeMethodResult = of(GsdkBridgeResult.createErrorResult(message, data))

        fun forbidden(): BridgeMethodResult = of(GsdkBridgeResult.createForbiddenResult(null, null))

        fun forbidden(message: String?, data: JSONObject?): BridgeMethodResult = of(GsdkBridgeResult.createForbiddenResult(message, data))

        fun noPrivilege(message: String?, data: JSONObject?): BridgeMethodResult = of(GsdkBridgeResult.createNoPrivilegeResult(message, data))

        fun unknown(): BridgeMethodResult = of(GsdkBridgeResult.createUnknownResult(null, null))

        fun unknown(message: String?, data: JSONObject?): BridgeMethodResult = of(GsdkBridgeResult.createUnknownResult(message, data))

        /**
         * For example, error("x") gives code 0, message "x" and data null.
         */
        private fun of(result: GsdkBridgeResult): BridgeMethodResult = BridgeMethodResult(result.code, result.message, result.data)
    }
}
