/*
 * Boot task of the GPM module. It starts the service with the SDK config and the app context when
 * the registered service is the GPMService implementation.
 */
package com.bytedance.ttgame.module.gpm

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.gpm.api.IGPMService
import timber.log.Timber

/** Starts the GPM monitor (GPMService.init) with the SDK's config; SubModuleLoader runs it in init. */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val service = ModuleManager.getService(IGPMService::class.java)
        // The type check covers both null and any other implementation; in either case the task
        // only logs, and the service stays unstarted.
        if (service is GPMService) {
            service.init(moduleContext?.sdkConfig, moduleContext?.appContext)
        } else {
            Timber.tag("gpm").w("GPM task: no GPMService, service is %s", service)
        }
    }
}
