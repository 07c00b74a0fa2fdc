/*
 * Keeps the SDK's debug switches in step with a remotely delivered boolean stored under one cache
 * key. initDebugMode first copies the main service's debug state into the monitor logger, then
 * applies any persisted flag. registerRemoteUpdateListener re-applies the flag whenever that key
 * is updated. Applying a flag updates the main service, the monitor logger and DebugFlagManager
 * together.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager
import com.bytedance.ttgame.core.init.ConfigParserCommon
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import timber.log.Timber

object OpenDebugManager {

    /** 远程下发 key */
    private const val OPEN_DEBUG_KEY = "gsdk_open_debug"

    /**
     * 首次初始化调用
     */
    @JvmStatic
    fun initDebugMode(app: Context, config: ConfigParserCommon.Config) {
        // 同步模块内部开关
        val monitor = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        // The !! makes init throw if either service is not registered with ModuleManager.
        val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
        // This runs before loadDebugFlag, so a stored remote flag overrides the main service's own
        // setting.
        monitor.setModuleLoggerDebug(mainService.isDebug())

        // 加载已持久化调试标志
        loadDebugFlag(config, app)
    }

    /** 远程更新开关后重新初始化 */
    @JvmStatic
    fun initDebugConfig(config: ConfigParserCommon.Config, context: Context) {
        loadDebugFlag(config, context)
    }

    /** 注册远程配置监听 */
    @JvmStatic
    fun registerRemoteUpdateListener(app: Context, config: ConfigParserCommon.Config) {
        val cache = ModuleManager.getService(ICacheService::class.java)
        // If no cache service is registered, no listener is added and remote updates are never
        // picked up.
        cache?.addRemoteUpdateListener(OPEN_DEBUG_KEY, object : IRemoteConfigListener {
            override fun onUpdate() {
                ModuleManager.getService(ICacheService::class.java)?.let {
                    // The reload happens only when the key is present in the remote config store;
                    // otherwise the current debug state is kept.
                    if (it.contains("_gsdk_remote_config_repo", getOpenDebugKey())) {
                        initDebugConfig(config, app)
                    }
                }
            }
        })
    }

    /** key 供外部监听 */
    @JvmStatic
    fun getOpenDebugKey(): String = OPEN_DEBUG_KEY

    private fun loadDebugFlag(config: ConfigParserCommon.Config, context: Context) {
        val cacheService = ModuleManager.getService(ICacheService::class.java)
        // An absent key leaves every switch untouched, not forced off.
        if (cacheService == null || !cacheService.contains(OPEN_DEBUG_KEY)) return

        val debug = cacheService.optBoolean(OPEN_DEBUG_KEY, false)
        applyDebugFlag(config, debug, context)
        Timber.tag("openDebug").d("debug:$debug")
    }

    private fun applyDebugFlag(config: ConfigParserCommon.Config, debug: Boolean, context: Context) {
        // 内部开关
        if (config.sdkConfig != null) {
            // The main service is updated only when sdkConfig is set, but the monitor logger and
            // DebugFlagManager are always updated.
            ModuleManager.getService(IMainInternalService::class.java)!!.setDebug(debug)
        }

        val monitor = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        monitor.setModuleLoggerDebug(debug)

        // FlagManager
        if (debug) DebugFlagManager.get().startDebug(context)
        else DebugFlagManager.get().stopDebug(context)
    }
}
