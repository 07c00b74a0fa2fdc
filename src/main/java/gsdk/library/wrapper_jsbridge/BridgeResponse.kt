/*
 * Adds no state and only narrows the type name. createResult builds the object directly instead of
 * going through GsdkBridgeResult's factories.
 */
package gsdk.library.wrapper_jsbridge

import org.json.JSONObject

/**
 * A bridge method's reply to the page (GsdkBridgeResult) under the name the bridge modules use.
 */
open class BridgeResponse(code: Int, message: String?, data: JSONObject?) : GsdkBridgeResult(code, message, data) {
    companion object {
        /** A success (level code 1) with the data and message. */
        fun createResult(data: JSONObject?, message: String?): BridgeResponse = BridgeResponse(1, message, data)
    }
}
