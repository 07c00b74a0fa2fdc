/*
 * A boot task with the constructor that BootTask requires. @Keep keeps the class and its name
 * through code shrinking, and running it changes no state.
 */
package com.bytedance.ttgame.module.redpacket

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext

/**
 * The red packet module's boot task. No part of that module is in this build, so there is no
 * start-up work and init does nothing.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
    }
}
