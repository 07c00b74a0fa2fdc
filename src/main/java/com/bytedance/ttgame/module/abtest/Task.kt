/*
 * At boot, this registers the A/B test JavaScript bridge with the shared bridge registry so web
 * pages can reach the experiments.
 */
package com.bytedance.ttgame.module.abtest

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import gsdk.impl.main.DEFAULT.ABTestBridge
import gsdk.library.wrapper_jsbridge.JsBridgeRegistry

/** Starts the A/B test module: registers its web bridge (registerExperiments, getExperimentValue). */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        // A new ABTestBridge is created and registered each time init runs.
        JsBridgeRegistry.INSTANCE.register(ABTestBridge())
    }
}
