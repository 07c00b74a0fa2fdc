/*
 * Reads the remote crash setting stored under one cache key and turns it into crash portraits and
 * on/off switches for the crash catcher. fetchGodzillaSettings only registers a listener for
 * updates of that key. Nothing is stored here: each getter reads the cached JSON again through
 * crashSettingJson on every call. CrashCatchHandler is the callback handed to the catcher. It
 * pulls portraits from crashPortraits, supplies the SDK version and forwards each matched portrait
 * to CrashLogger for reporting. Failures while reading the setting are logged and swallowed, so
 * callers get an empty list or a true switch instead of an exception.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import org.json.JSONObject
import timber.log.Timber

internal object CrashConfigFetcher {
    private const val TAG = "ConfigFetcherHelper"
    private const val CRASH_SETTING_KEY = "godzilla_crash_setting"

    fun fetchGodzillaSettings() {
        CrashLogger.logDebug(TAG, "fetchGodzillaSettings")
        try {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            val crashListener: IRemoteConfigListener = CrashConfigListener()
            // Registration is guarded by the safe call, so without a cache service nothing is
            // registered and no error is logged.
            cacheService?.addRemoteUpdateListener(CRASH_SETTING_KEY, crashListener, false)
        } catch (t: Throwable) {
            Timber.tag(TAG).e("fetchGodzillaSettings -> error when fetch settings, $t")
        }
    }

    /**
     * Builds a fresh list on each read, with one portrait per element of the "portraits" array.
     * Only keys that are present are copied, so absent keys leave those fields as a new
     * CrashPortrait has them. A missing setting or array gives an empty list. An exception stops
     * the loop, but portraits added before it are still returned because the list lives outside
     * the try.
     */
    val crashPortraits: List<CrashPortrait>
        get() {
            CrashLogger.logDebug(TAG, "getCrashPortraits")
            val result = mutableListOf<CrashPortrait>()
            try {
                val json = crashSettingJson ?: return result
                val portraitsArray = json.optJSONArray("portraits")
                portraitsArray ?: return result
                val arrayCount = portraitsArray.length()
                for (i in 0 until arrayCount) {
                    val item = portraitsArray.optJSONObject(i)
                    val portrait = CrashPortrait()
                    if(item.has("process_name")) {
                        portrait.processName = item.optString("process_name")
                    }
                    if(item.has("class_name")) {
                        portrait.className = item.optString("class_name")
                    }
                    if(item.has("method_name")) {
                        portrait.methodName = item.optString("method_name")
                    }
                    if(item.has("thread_name")) {
                        portrait.threadName = item.optString("thread_name")
                    }
                    if(item.has("app_version")) {
                        portrait.appVersion = item.optString("app_version")
                    }
                    if(item.has("update_version")) {
                        portrait.updateVersion = item.optInt("update_version")
                    }
                    if(item.has("message")) {
                        portrait.message = item.optString("message")
                    }
                    if(item.has("throwable_class_name")) {
                        portrait.throwableClassName = item.optString("throwable_class_name")
                    }
                    if(item.has("os_version")) {
                        portrait.osVersion = item.optInt("os_version")
                    }
                    result.add(portrait)
                }
            } catch (e: Exception) {
                CrashLogger.logWarning(TAG,"getCrashPortraits -> error when convert to crashPortrait : ${e.localizedMessage}")
            }
            CrashLogger.logDebug(TAG, "getCrashPortraits -> return portraits list : $result")
            return result
        }

    fun getCrashSwitch(key: String): Boolean {
        try {
            // Defaults to true: no setting, no "switch" object, an absent key or any error all
            // return true. A present key that is not a boolean also reads as true, e.g.
            // {"switch":{"x":"off"}} gives true for "x", while {"switch":{"x":false}} gives false.
            crashSettingJson?.optJSONObject("switch")?.apply {
                if (has(key)) {
                    return optBoolean(key, true)
                }
            }
        } catch (t: Throwable) {
            CrashLogger.logWarning(
                TAG,
                "getCrashSwitch -> error when convert to switches : ${t.localizedMessage}"
            )
        }
        return true
    }

    private val crashSettingJson: JSONObject?
        get() {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            return cacheService?.optJsonObject(CRASH_SETTING_KEY)
        }

    internal class CrashCatchHandler : CrashCatchCallback {
        override fun onCrashCatchSucceed(portrait: CrashPortrait?) {
            CrashLogger.logDebug(TAG,"onCrashCatchSucceed -> crash portrait : $portrait")
            CrashLogger.reportCrashPortrait(portrait)
        }

        override fun getSdkVersion(): String {
            // CN flavor builds report sdkVersion and others report globalSdkVersion; the config
            // service must be registered or the !! throws.
            return (if (isCnFlavor()) {
                ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
            } else {
                ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
            })
        }

        override fun getCrashPortraits(): List<CrashPortrait?> {
            return CrashConfigFetcher.crashPortraits
        }

        override fun getPriority(): Int {
            return -1
        }
    }
}
