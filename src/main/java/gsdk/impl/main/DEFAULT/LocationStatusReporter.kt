/*
 * Reports a location service failure twice, under the all-status event and the error event, each
 * marked as failed with the same code and message.
 */
package gsdk.impl.main.DEFAULT

const val LOCATION_STATUS_ERROR_EVENT = "gsdk_location_status_error"

const val LOCATION_STATUS_ALL_EVENT = "gsdk_location_status_all"

/**
 * 上报服务状态
 */
fun reportLocationStatus(
    errorCode: Int,
    errorMsg: String?
) {
    MonitorReporter.reportServiceStatus(
        LOCATION_STATUS_ALL_EVENT,
        MonitorReporter.STATUS_FAILED,
        errorCode,
        errorMsg
    )
    MonitorReporter.reportServiceStatus(
        LOCATION_STATUS_ERROR_EVENT,
        MonitorReporter.STATUS_FAILED,
        errorCode,
        errorMsg
    )
}
