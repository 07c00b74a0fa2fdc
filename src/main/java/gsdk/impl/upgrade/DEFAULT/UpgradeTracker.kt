package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * The upgrade's steps, sent to the SDK's monitor as "gsdk_upgrade_service" events: category {action, status}
 * (status 0 for success), extra {error_msg} when a step failed.
 */
object UpgradeTracker {
    const val SERVICE = "gsdk_upgrade_service"

    /** The game started a forced upgrade from its own dialog. */
    fun trackForceUpgradeStart() {
        track("force_upgrade_start", 0, null)
    }

    /** The player declined the upgrade. */
    fun trackCancel() {
        track("cancel", 0, null)
    }

    /** The store was opened (success) or could not be (error). */
    fun trackUpgradeStart(success: Boolean, error: String? = null) {
        track("upgrade_start", if (success) 0 else 1, error)
    }

    /** A check request failed and is sent again. */
    fun trackRetry(retryCount: Int, error: String?) {
        track("check_retry", 1, "retry $retryCount: $error")
    }

    private fun track(action: String, status: Int, error: String?) {
        val category = JSONObject().put("action", action).put("status", status)
        val extra = JSONObject()
        if (error != null) {
            extra.put("error_msg", error)
        }
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(SERVICE, category, null, extra)
    }
}
