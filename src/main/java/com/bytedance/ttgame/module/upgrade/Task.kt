/*
 * Boot task that does nothing on init. On release, it finds the registered upgrade service,
 * unwraps its proxy if present, and calls onRelease to drop the game callback.
 */
package com.bytedance.ttgame.module.upgrade

import androidx.annotation.Keep

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService

@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {

    }

    /**
     * The registry hands out Proxy__UpgradeService, which wraps the UpgradeService released here.
     */
    override fun release() {
        super.release()
        // The cast throws if the service is missing or, after unwrapping, is not an
        // UpgradeService.
        val service = ModuleManager.getService(IUpgradeService::class.java)
        ((if (service is Proxy__UpgradeService) service.proxy else service) as UpgradeService).onRelease()
    }
}
