/*
 * Boot step for the secure module. It looks up ISecureService in ModuleManager and gives the app
 * context and SDK config to the service when it is the SecureService implementation. It passes the
 * device and install ids from TeaAgent only when both are non-empty.
 */
package com.bytedance.ttgame.module.secure

import android.text.TextUtils
import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import gsdk.library.wrapper_applog.TeaAgent
import timber.log.Timber

/**
 * Starts the secure module: creates its service, starts game protect and, when the device and install ids are already
 * known (kept from an earlier run), hands them over at once; otherwise init hands them over once
 * they arrive.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val service = ModuleManager.getService(ISecureService::class.java)
        // With no registered service the step ends here, so nothing is initialised and no ids are
        // passed.
        if (service == null) {
            Timber.tag("gsdk_secure").w("secure task: no secure service")
            return
        }
        (service as? SecureService)?.init(moduleContext.appContext, moduleContext.sdkConfig)
        val did = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            service.setParams(did, iid)
        }
    }
}
