/*
 * An immutable value with three read-only properties set at construction. Companion factories each
 * fix one code, so callers never write the numbers themselves. toString prints all three for logs.
 * Because it is a plain class, not a data class, equals compares identity.
 */
package gsdk.library.wrapper_jsbridge

import org.json.JSONObject

/**
 * A JS bridge method's reply to the page: its level code (1 success, 0 error, -1 no privilege,
 * -2 forbidden, -3 unknown), a message and the data.
 */
open class GsdkBridgeResult(val code: Int, val message: String?, val data: JSONObject?) {

    override fun toString(): String = "GsdkBridgeResult(code=$code, message=$message, data=$data)"

    companion object {
        private const val CODE_SUCCESS = 1
        private const val CODE_ERROR = 0
        private const val CODE_NO_PRIVILEGE = -1
        private const val CODE_FORBIDDEN = -2
        private const val CODE_UNKNOWN = -3

        /**
         * Unlike the other factories, this one takes data before message.
         */
        fun createSuccessResult(data: JSONObject?, message: String?): GsdkBridgeResult =
            GsdkBridgeResult(CODE_SUCCESS, message, data)

        fun createErrorResult(message: String?, data: JSONObject?): GsdkBridgeResult =
            GsdkBridgeResult(CODE_ERROR, message, data)

        fun createNoPrivilegeResult(message: String?, data: JSONObject?): GsdkBridgeResult =
            GsdkBridgeResult(CODE_NO_PRIVILEGE, message, data)

        fun createForbiddenResult(message: String?, data: JSONObject?): GsdkBridgeResult =
            GsdkBridgeResult(CODE_FORBIDDEN, message, data)

        fun createUnknownResult(message: String?, data: JSONObject?): GsdkBridgeResult =
            GsdkBridgeResult(CODE_UNKNOWN, message, data)
    }
}
