/*
 * Sends one service status event to each monitor service that is registered, with the status in
 * the metric JSON and failure details wrapped under "extra".
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

object MonitorReporter {
    const val ERROR_CODE_UNKNOWN = -211007

    const val STATUS_SUCCESS = 0

    const val STATUS_FAILED = 1

    private const val STATUS_KEY = "status"

    private const val EXTRA_KEY = "extra"

    private const val DEVICE_ID_KEY = "device_id"

    private const val ERROR_CODE_KEY = "error_code"

    private const val ERROR_MSG_KEY = "error_msg"

    fun reportServiceStatus(
        serviceName: String,
        status: Int,
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        val statusJson =
            JSONObject()
                .put(STATUS_KEY, status)
        val serviceApi = ModuleManager.getService(IMainInternalService::class.java)
        val sdkMonitorApi = ModuleManager.getService(ISdkMonitorLogService::class.java)

        val deviceId = serviceApi?.deviceId
        val extraJson = JSONObject()
        // Only failures carry details, so a success sends an empty extra object. A null device id,
        // code or message is omitted, since org.json removes keys put with null.
        if (status == STATUS_FAILED) {
            extraJson.put(DEVICE_ID_KEY, deviceId)
            extraJson.put(ERROR_CODE_KEY, errorCode)
            extraJson.put(ERROR_MSG_KEY, errorMsg)
        }

        val tech =
            JSONObject()
                .put(EXTRA_KEY, extraJson)

        // Both services receive the same JSON instances with null as the third argument, and a
        // missing service is skipped.
        serviceApi?.monitorEvent(
            serviceName,
            statusJson,
            null,
            tech,
        )

        sdkMonitorApi?.monitorEvent(
            serviceName,
            statusJson,
            null,
            tech,
        )
    }
}
