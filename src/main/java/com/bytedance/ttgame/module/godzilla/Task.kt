/*
 * Boot task whose only work is one call into CrashConfigFetcher; the guard's switches and
 * portraits come from what that call sets up.
 */
package com.bytedance.ttgame.module.godzilla

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import gsdk.impl.main.DEFAULT.CrashConfigFetcher

/**
 * Starts the crash guard's settings: listens for the remote "godzilla_crash_setting" so its
 * portraits and switches are known (IGodzillaService.start, later in init, starts the guard).
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        CrashConfigFetcher.fetchGodzillaSettings()
    }
}
