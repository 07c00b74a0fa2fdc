/*
 * Crash guard. start wraps the current default uncaught-exception handler in Guard. Guard sends
 * crashes from threads other than the main one through catches, which asks each enabled plugin and
 * then tries the portraits from catchCallback. A true answer swallows the crash and leaves the
 * thread dead; a false answer, or any failure during the check, passes the crash on to the handler
 * that was there before.
 */
package com.bytedance.ttgame.module.godzilla

import android.os.Build
import android.os.Looper

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.impl.main.DEFAULT.CrashCatchCallback
import gsdk.impl.main.DEFAULT.CrashConfigFetcher
import gsdk.impl.main.DEFAULT.CrashLogger
import gsdk.impl.main.DEFAULT.CrashPlugin
import gsdk.impl.main.DEFAULT.CrashPortrait
import gsdk.impl.main.DEFAULT.DatabaseCrashPlugin

/**
 * The crash guard. start puts an uncaught-exception handler in front of the process's own. A crash
 * off the main thread that a plugin claims (DatabaseCrashPlugin: the database on a full or broken
 * storage), or that matches a portrait of the "godzilla_crash_setting" setting, ends only its
 * thread: a matched portrait is reported and the process goes on. Every other crash, and every
 * crash of the main thread, goes on to the previous handler. A plugin is asked only while the
 * setting's switch of its name is not off.
 */
class GodzillaService : IGodzillaService {
    /**
     * Plugins are asked in list order and the first claim wins. The listener only logs; whether
     * the crash is taken comes from handleException.
     */
    private val plugins: List<CrashPlugin> = listOf(
        DatabaseCrashPlugin(object : DatabaseCrashPlugin.DatabaseExceptionListener {
            override fun onDatabaseException(thread: Thread?, throwable: Throwable?) {
                CrashLogger.logWarning(TAG, "database exception on thread ${thread?.name}: $throwable")
            }
        })
    )
    /**
     * Supplies the portraits and is told which one matched.
     */
    private val catchCallback: CrashCatchCallback = CrashConfigFetcher.CrashCatchHandler()
    /**
     * Read and written only inside the synchronized start, so two callers cannot stack two Guards.
     */
    private var started = false

    /** Only the first call installs the guard. */
    @Synchronized
    override fun start() {
        if (started) {
            return
        }
        started = true
        // The handler in place at this moment is kept as previous. If none was set, previous is
        // null, and a crash the guard does not take reaches no handler.
        Thread.setDefaultUncaughtExceptionHandler(Guard(Thread.getDefaultUncaughtExceptionHandler()))
        CrashLogger.logDebug(TAG, "start -> crash guard installed")
    }

    private inner class Guard(private val previous: Thread.UncaughtExceptionHandler?) :
        Thread.UncaughtExceptionHandler {

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            // The identity check against the main Looper's thread runs first, so a main-thread
            // crash never reaches catches.
            if (thread !== Looper.getMainLooper().thread && catches(thread, throwable)) {
                return
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    /** Whether the guard takes the crash; a failure of the guard itself lets the crash go on. */
    private fun catches(thread: Thread, throwable: Throwable): Boolean {
        // Any throw from a plugin, from the settings or from matches lands in the catch below and
        // yields false.
        try {
            for (plugin in plugins) {
                // The switch is read at every crash, and handleException is called only when both
                // checks before it pass.
                if (plugin.isEnabled() && CrashConfigFetcher.getCrashSwitch(plugin.getPluginName())
                    && plugin.handleException(thread, throwable)
                ) {
                    CrashLogger.logDebug(TAG, "${plugin.getPluginName()} caught $throwable on ${thread.name}")
                    return true
                }
            }
            // The first portrait in list order that matches wins; null entries are skipped.
            val portrait = catchCallback.getCrashPortraits().firstOrNull { it != null && matches(it, thread, throwable) }
            if (portrait != null) {
                catchCallback.onCrashCatchSucceed(portrait)
                return true
            }
        } catch (t: Throwable) {
            CrashLogger.logWarning(TAG, "crash guard failed: $t")
        }
        return false
    }

    /**
     * Every field that the portrait sets must match: process, a frame of the stack (class and
     * method), thread, app version name, update version code, a message that contains the
     * portrait's, throwable class and OS API level.
     */
    private fun matches(portrait: CrashPortrait, thread: Thread, throwable: Throwable): Boolean {
        // May be null; in that case a portrait that sets a process name or an app version never
        // matches.
        val context = ModuleManager.getAppContext()
        portrait.processName?.let { if (context == null || ProcessUtils.getProcessName(context) != it) return false }
        if (portrait.className != null || portrait.methodName != null) {
            // Class and method must match on the same frame, and a null side matches anything. For
            // example, a set className with a null methodName accepts any frame of that class.
            // Only the throwable's own stack is searched, not its causes.
            val frame = throwable.stackTrace.any {
                (portrait.className == null || it.className == portrait.className) &&
                    (portrait.methodName == null || it.methodName == portrait.methodName)
            }
            if (!frame) return false
        }
        portrait.threadName?.let { if (thread.name != it) return false }
        portrait.appVersion?.let {
            val versionName = context?.let { c -> c.packageManager.getPackageInfo(c.packageName, 0).versionName }
            if (versionName != it) return false
        }
        // -1 marks an int field as unset, here and for osVersion.
        if (portrait.updateVersion != -1) {
            val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig
            if (sdkConfig == null || sdkConfig.updateVersionCode != portrait.updateVersion) return false
        }
        // A substring test; a throwable with no message fails any portrait that sets one.
        portrait.message?.let { if (throwable.message?.contains(it) != true) return false }
        // Compares the exact class name, so a subclass does not match.
        portrait.throwableClassName?.let { if (throwable.javaClass.name != it) return false }
        if (portrait.osVersion != -1 && Build.VERSION.SDK_INT != portrait.osVersion) return false
        return true
    }

    companion object {
        private const val TAG = "GodzillaService"
    }
}
