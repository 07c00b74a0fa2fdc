/*
 * Reads the current attribution from the Adjust SDK and writes a short debug line with the tracker
 * and network fields. It then sends a fuller set of attribution fields as an "adjust_info" log
 * through the main internal service.
 */
package gsdk.impl.adjust.DEFAULT

import com.adjust.sdk.Adjust
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject
import timber.log.Timber

object AdjustAttributionLogger {
    fun logAttribution() {
        // Any Exception thrown while reading the attribution or building the JSON is caught here
        // and logged at debug level, so it does not reach the caller.
        try {
            Timber.tag("gsdk_adjust").d("trackerToken:${Adjust.getAttribution().trackerToken}" +
                    "trackerName:${Adjust.getAttribution().trackerName}" +
                    "network:${Adjust.getAttribution().network}")

            val info = JSONObject().apply {
                put("trackerToken", Adjust.getAttribution().trackerToken)
                put("trackerName", Adjust.getAttribution().trackerName)
                put("network", Adjust.getAttribution().network)
                put("campaign", Adjust.getAttribution().campaign)
                put("adgroup", Adjust.getAttribution().adgroup)
                put("creative", Adjust.getAttribution().creative)
                put("clickLabel", Adjust.getAttribution().clickLabel)
                put("adid", Adjust.getAttribution().adid)
            }
            // If getService returns null, the log is silently dropped.
            ModuleManager.getService(IMainInternalService::class.java)?.sendLog("adjust_info", info)
        }catch (e: Exception)
        {
            Timber.tag("gsdk_adjust").d(e)
        }
    }
}
