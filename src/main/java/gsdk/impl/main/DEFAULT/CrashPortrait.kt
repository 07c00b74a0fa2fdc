/*
 * A mutable holder of nine public properties with a toString that prints them all; nothing here
 * matches crashes, so whatever reads the fields applies the any-value rule for null and -1.
 */
package gsdk.impl.main.DEFAULT

/**
 * One crash signature of the "godzilla_crash_setting" portraits: the process, class, method and
 * thread a crash happens in, the app and OS versions, its message and its throwable's class. A field
 * the setting does not give keeps its default (null, or -1 for the numbers), which stands for any value.
 */
class CrashPortrait {
    var processName: String? = null
    var className: String? = null
    var methodName: String? = null
    var threadName: String? = null
    var appVersion: String? = null
    /**
     * Stays -1 unless the setting gives a value, since this Int property cannot hold null.
     */
    var updateVersion: Int = -1
    var message: String? = null
    var throwableClassName: String? = null
    /**
     * Same -1 default as updateVersion, so reading code must treat -1, not null, as unset.
     */
    var osVersion: Int = -1

    override fun toString(): String {
        return "CrashPortrait(processName=$processName, className=$className, methodName=$methodName, " +
            "threadName=$threadName, appVersion=$appVersion, updateVersion=$updateVersion, " +
            "message=$message, throwableClassName=$throwableClassName, osVersion=$osVersion)"
    }
}
