/*
 * Creates and starts a sub-module boot task by reflection, chosen by name from a fixed table.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext

internal object SubModuleLoader {

    private val TASK_CLASSES = mapOf(
        "abtest" to com.bytedance.ttgame.module.abtest.Task::class.java,
        "gameinfo" to com.bytedance.ttgame.module.gameinfo.Task::class.java,
        "godzilla" to com.bytedance.ttgame.module.godzilla.Task::class.java,
        "redpacket" to com.bytedance.ttgame.module.redpacket.Task::class.java,
        "secure" to com.bytedance.ttgame.module.secure.Task::class.java,
        "gpm" to com.bytedance.ttgame.module.gpm.Task::class.java
    )

    fun initSubModule(name: String, appContext: Context, sdkConfig: SdkConfig) {
        // Names outside the six keys throw NullPointerException here.
        val taskClass = TASK_CLASSES[name]!!
        // Each task class needs a public constructor taking SubModuleContext, otherwise
        // NoSuchMethodException is thrown. The task gets the application context rather than the
        // caller's, and doInit runs synchronously on the calling thread.
        val constructor = taskClass.getConstructor(SubModuleContext::class.java)
        val subModuleCxt = SubModuleContext(appContext.applicationContext, sdkConfig)
        val task = constructor.newInstance(subModuleCxt) as BootTask
        task.doInit()
    }
}
