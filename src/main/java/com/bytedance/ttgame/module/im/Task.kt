/*
 * Runs as a boot task that fetches the IM service from the module registry, unwraps it from its
 * proxy, and initializes it with the sub-module's app context and SDK config. If the context or
 * the service is missing, it logs an error and skips initialization.
 */
package com.bytedance.ttgame.module.im

import android.util.Log

import androidx.annotation.Keep

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.im.api.IIMService

@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        Log.d("im-g", "IMBoostTask init")
        // The registry hands out Proxy__IMService; the IMService it wraps is the one to init.
        val srv: IMService? = (ModuleManager.getService(IIMService::class.java) as Proxy__IMService?)?.proxy as IMService?
        if (moduleContext != null && srv != null) {
            srv.onInit(moduleContext?.appContext, moduleContext!!.sdkConfig)
        } else {
            Log.e("im-g", "IMBoostTask init failed, context:$moduleContext, service:$srv")
        }
    }

    override fun triggerOn(): Int {
        return 4
    }
}
