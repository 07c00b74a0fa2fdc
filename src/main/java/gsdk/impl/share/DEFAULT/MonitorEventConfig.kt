/*
 * Connects the share SDK's event hooks to the game SDK's monitoring and logging. onSDKMonitorInit
 * adds version fields to the custom params and picks the config and report URL lists for an aid.
 * It sets both lists before calling SdkMonitor.init with MonitorConfigExtras. Monitor events then
 * go to the SdkMonitor for their aid. App-log events and leveled log lines go to
 * IMainInternalService, and are dropped when ModuleManager has no such service.
 */
package gsdk.impl.share.DEFAULT

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig
import gsdk.library.wrapper_sdk_monitor.SdkMonitor
import gsdk.library.wrapper_share.ShareMonitorEvent
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class MonitorEventConfig : IShareEventConfig {

    private val overseaBaseUrl = "https://telemetry-global.example"
    private val chinaBaseUrl = "https://telemetry-us.example"

    override fun onSDKMonitorEvent(aid: String, event: ShareMonitorEvent?) {
        // Null events are dropped silently.
        if (event == null) {
            return
        }

        // An event without its own JSON gets one built from getCategory() as "category" and getMetric() as "metric".
        // A put failure is only logged, and the partly filled object is still sent.
        val jsonObject = event.getEventJson() ?: JSONObject().also {
            try {
                it.put("category", event.getCategory())
                it.put("metric", event.getMetric())
            } catch (e: JSONException) {
                Timber.e("share config error:${e.message}")
            }
        }
        // The service name, status and JSON are forwarded, with null for the third argument.
        SdkMonitor.get(aid).monitorEvent(event.getServiceName(), event.getStatus(), null, jsonObject)
    }

    override fun onSDKMonitorInit(
        context: Context,
        aid: String,
        customParams: JSONObject?,
        configUrlList: MutableList<String>,
        reportUrlList: MutableList<String>
    ) {
        // A given customParams object is changed in place. A failed put skips the puts after it,
        // but setup still goes on.
        val realCustomParams = customParams ?: JSONObject()
        try {
            realCustomParams.put("app_version", AppInfoUtil.getAppVersionName(context))
            realCustomParams.put(
                "update_version_code",
                AppInfoUtil.getAppVersionCode(context)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val realConfigUrlList: MutableList<String>
        val realReportUrlList: MutableList<String>
        // The i18n flavor ignores the caller's lists and builds one-entry lists. When isAmerica is
        // true, chinaBaseUrl is the base for both the settings and collect paths; otherwise
        // overseaBaseUrl is.
        if (isI18nFlavor()) {
            realConfigUrlList = ArrayList()
            realReportUrlList = ArrayList()
            realConfigUrlList.add(
                if (I18nUtils.isAmerica()) {
                    "$chinaBaseUrl/monitor/appmonitor/v2/settings"
                } else {
                    "$overseaBaseUrl/monitor/appmonitor/v2/settings"
                }
            )
            realReportUrlList.add(
                if (I18nUtils.isAmerica()) {
                    "$chinaBaseUrl/monitor/collect/"
                } else {
                    "$overseaBaseUrl/monitor/collect/"
                }
            )
        } else {
            // Other flavors pass the caller's lists through unchanged.
            realConfigUrlList = configUrlList
            realReportUrlList = reportUrlList
        }
        SdkMonitor.setConfigUrls(aid, realConfigUrlList)
        SdkMonitor.setReportUrls(aid, realReportUrlList)
        SdkMonitor.init(context, aid, realCustomParams, MonitorConfigExtras())
    }

    override fun onAppLogEvent(eventName: String?, eventParams: JSONObject?) {
        ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)
            ?.sendLog(eventName, eventParams)
    }

    override fun onALogEvent(logLevel: Int, tag: String, msg: String) {
        // Levels other than these four, such as Log.VERBOSE or Log.ASSERT, fall back to DEBUG.
        val level: IMainInternalService.LogLevel = when (logLevel) {
            Log.DEBUG -> IMainInternalService.LogLevel.DEBUG
            Log.INFO -> IMainInternalService.LogLevel.INFO
            Log.WARN -> IMainInternalService.LogLevel.WARN
            Log.ERROR -> IMainInternalService.LogLevel.ERROR
            else -> IMainInternalService.LogLevel.DEBUG
        }
        ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)
            ?.alog(level, tag, msg)
    }
}
