/*
 * Sends one translation status event to the SDK monitor log service under
 * "gsdk_translate_service". Only status 1 adds error_code and error_msg to extra; other statuses
 * send an empty extra.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

object TranslateMonitor {
    fun monitorStatus(
        status: Int,
        errCode: Int? = null,
        errMsg: String? = null,
    ) {
        val category = JSONObject().put("status", status)

        val extra = JSONObject()
        if (status == 1) {
            // org.json's put with a null value removes the key, so a null errCode or errMsg is
            // left out.
            extra.put("error_code", errCode)
            extra.put("error_msg", errMsg)
        }

        val netLog = JSONObject().put("extra", extra)

        // Throws if ModuleManager has no ISdkMonitorLogService.
        ModuleManager.getService<ISdkMonitorLogService>(ISdkMonitorLogService::class.java)!!
            .monitorEvent("gsdk_translate_service", category, null, netLog)
    }
}
