/*
 * Boot step that starts the share module. It fetches IShareService from ModuleManager and calls
 * init with the Application and SDK config. It does so only when the service is the ShareService
 * implementation, the app context is an Application and the config is present.
 */
package com.bytedance.ttgame.module.share

import android.app.Application

import androidx.annotation.Keep

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.share.api.IShareService

import timber.log.Timber

/**
 * The share module's init, run right after its registration (Task): it hands the SDK's config to
 * ShareService.init, which reads the "share" block and starts the share library.
 */
@Keep
class ShareInitTask(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        val service = ModuleManager.getService(IShareService::class.java)
        val app = moduleContext?.appContext
        val config = moduleContext?.sdkConfig
        if (service is ShareService && app is Application && config != null) {
            service.init(app, config)
        } else {
            // Any missing piece is logged with all three values under this task's name, and init
            // is skipped.
            Timber.tag(name).e("ShareInitTask Failed: service is $service, context is $app, config is $config")
        }
    }

    override fun getName(): String {
        return "ShareInitTask"
    }
}
