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
     * The cast assumes UpgradeService is the registered implementation; any other implementation
     * throws on release.
     */
    override fun release() {
        super.release()
        (ModuleManager.getService(IUpgradeService::class.java) as UpgradeService).onRelease()
    }
}
