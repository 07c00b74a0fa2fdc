/*
 * A boot task that starts the push module. It fetches PushService and runs its setup on this
 * thread in a fixed order: config and application setup first, then the push init, then the start.
 * After that it routes every activity's resume and pause to the service for the rest of the
 * process.
 */
package com.bytedance.ttgame.module.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.push.api.IPushService

/**
 * The push module's start, once the SDK's init has run (trigger 1): PushService reads the push config and
 * inits the push library, sets up its network and settings, re-dispatches the stored local pushes and
 * starts the push; from then on each activity's resume and pause go to PushService.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val srv = ModuleManager.getService(IPushService::class.java) as PushService?
        val ctx = moduleContext
        // If the context or the service is missing, the task logs and stops: no setup runs and no
        // lifecycle hooks are registered.
        if (ctx == null || srv == null) {
            Log.e(PushService.TAG, "push boot task failed, context: $ctx, service: $srv")
            return
        }
        srv.initOnApplication(ctx.appContext, ctx.sdkConfig)
        srv.initPush(ctx.appContext)
        srv.startPush(ctx.appContext)
        (ctx.appContext.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                // Only resume and pause are forwarded; the interface requires the other lifecycle
                // methods, and they do nothing here.
                override fun onActivityResumed(activity: Activity) = srv.onActivityResume(activity)

                override fun onActivityPaused(activity: Activity) = srv.onActivityPause(activity)

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {}
            })
    }

    /**
     * Returns TRIGGER_INIT, so the boot manager runs this task at the SDK init stage.
     */
    override fun triggerOn(): Int {
        return TRIGGER_INIT
    }
}
