/*
 * Subclasses supply all three members; a false from handleException leaves the crash unclaimed,
 * and getPluginName gives the plugin's name.
 */
package gsdk.impl.main.DEFAULT

/**
 * A handler of the crash guard for one kind of crash: handleException tells whether it claimed the
 * crash of the thread; only an enabled plugin is asked.
 */
abstract class CrashPlugin {
    abstract fun handleException(thread: Thread, throwable: Throwable): Boolean

    abstract fun isEnabled(): Boolean

    abstract fun getPluginName(): String
}
