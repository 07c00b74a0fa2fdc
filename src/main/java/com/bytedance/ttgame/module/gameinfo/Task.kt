/*
 * Boot task of the game info module; the boot manager runs it like any other, and it has no work
 * to do.
 */
package com.bytedance.ttgame.module.gameinfo

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext

/**
 * The game info module's boot task. The module keeps the role and server the game reports through
 * its bridge (GameInfoModule) and needs no start-up work, so init does nothing.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
    }
}
