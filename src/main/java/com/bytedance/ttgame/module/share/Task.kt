/*
 * Boot task that registers the share service with the Application, but only in the main process,
 * and schedules ShareInitTask as its subtask. In any other process, or when the service or context
 * has an unexpected type, it logs an error and skips registration.
 */
package com.bytedance.ttgame.module.share

import android.app.Application

import androidx.annotation.Keep

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.share.api.IShareService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import timber.log.Timber

@Keep
class Task(context: SubModuleContext) : BootTask(context) {

    private val TAG = "ShareRegisterTask"

    override fun init() {
        if (ProcessUtils.isInMainProcess(moduleContext?.appContext)) {
            val service = ModuleManager.getService(IShareService::class.java)

            // register is called on the concrete ShareService type, so any other IShareService
            // implementation is logged and skipped.
            if (service is ShareService) {
                if (moduleContext?.appContext is Application) {
                    // The cast is repeated because the smart cast does not carry over across the
                    // moduleContext?.appContext property chain.
                    service.register(moduleContext?.appContext as Application)
                } else {
                    Timber.tag(TAG)
                        .e("ShareRegisterTask Failed: context.appContext is not instanceof Application, appContext is ${moduleContext?.appContext}")
                }
            } else {
                Timber.tag(TAG)
                    .e("ShareRegisterTask Failed: service is is not instanceof ShareService, service is $service")
            }
        } else {
            Timber.tag(TAG)
                .e("ShareRegisterTask Canceled: Not in Main Process，context is: ${moduleContext?.appContext}process is: ${ProcessUtils.getProcessName(moduleContext?.appContext)}")
        }
    }

    override fun subTasks(): List<BootTask> {
        // The !! throws if moduleContext is null, even though init reads it with safe calls.
        return listOf(ShareInitTask(moduleContext!!))
    }

    override fun getName(): String {
        return TAG
    }

    override fun triggerOn(): Int {
        return 8
    }
}
