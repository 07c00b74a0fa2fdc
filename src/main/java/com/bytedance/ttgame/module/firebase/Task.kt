/*
 * Boot task of the Firebase module. It looks up the Firebase service and starts it with the app
 * context and SDK config, or logs a warning and stops when no service is registered.
 */
package com.bytedance.ttgame.module.firebase

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.firebase.api.IFirebaseService
import timber.log.Timber

/**
 * Starts Firebase once init has run: analytics (its app instance id goes to the event log) and the
 * remote-config prediction events.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        // init with these arguments belongs to FirebaseService and not to the interface, hence the
        // cast.
        val service = ModuleManager.getService(IFirebaseService::class.java) as FirebaseService?
        if (service == null) {
            Timber.tag(FirebaseService.TAG).w("firebase task: no Firebase service")
            return
        }
        service.init(moduleContext.appContext, moduleContext.sdkConfig)
    }
}
