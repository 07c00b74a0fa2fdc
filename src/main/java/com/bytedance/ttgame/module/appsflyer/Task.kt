/*
 * A boot task that looks up the AppsFlyer service and, if the service is registered, starts it
 * with the application context and the SDK config.
 */
package com.bytedance.ttgame.module.appsflyer

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService
import timber.log.Timber

/**
 * Starts AppsFlyer once init has run: attribution with the config's af_dev_key, the conversion
 * data report and the deep-link watch.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val service = ModuleManager.getService(IAppsFlyerService::class.java) as AppsFlyerService?
        if (service == null) {
            Timber.tag(AppsFlyerService.TAG).w("appsflyer task: no AppsFlyer service")
            return
        }
        service.init(moduleContext.appContext, moduleContext.sdkConfig)
    }
}
