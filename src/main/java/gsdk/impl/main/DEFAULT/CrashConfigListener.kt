/*
 * Listener registered by CrashConfigFetcher for the crash setting key. On each update it only
 * reads the new JSON from the cache and logs it, since readers fetch the setting afresh on every
 * call anyway. Its key must match the fetcher's key.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import org.json.JSONObject
import timber.log.Timber

internal class CrashConfigListener : IRemoteConfigListener {
    override fun onUpdate() {
        try {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            val json = cacheService?.optJsonObject(CRASH_SETTING_KEY)
            CrashLogger.logDebug(TAG,"fetchGodzillaSettings -> fetched config : $json")
        } catch (t: Throwable) {
            Timber.tag(TAG).e("onUpdate -> error when fetch settings, $t")
        }
    }

    companion object {
        private const val TAG = "ConfigFetcherHelper"
        private const val CRASH_SETTING_KEY = "godzilla_crash_setting"
    }
}
