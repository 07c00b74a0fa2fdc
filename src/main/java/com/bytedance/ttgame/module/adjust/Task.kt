/*
 * A boot task with no state: init makes one call to AdjustAttributionLogger.logAttribution.
 */
package com.bytedance.ttgame.module.adjust

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import gsdk.impl.adjust.DEFAULT.AdjustAttributionLogger

/**
 * Reports the install's Adjust attribution to the event log ("adjust_info") once the device id is
 * ready, so the report carries it.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        AdjustAttributionLogger.logAttribution()
    }

    /**
     * TRIGGER_DID_READY names the boot point at which this task runs.
     */
    override fun triggerOn(): Int {
        return TRIGGER_DID_READY
    }
}
