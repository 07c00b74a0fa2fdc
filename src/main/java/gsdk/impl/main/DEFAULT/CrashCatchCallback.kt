/*
 * The guard reads the portraits, SDK version and priority from each callback and reports back
 * through onCrashCatchSucceed, whose portrait argument may be null.
 */
package gsdk.impl.main.DEFAULT

/**
 * What the crash guard asks of the SDK: the portraits of the crashes it may catch, the SDK version
 * they are judged against and the callback's priority among others; it is told when it caught a
 * crash that matched a portrait.
 */
interface CrashCatchCallback {
    fun onCrashCatchSucceed(portrait: CrashPortrait?)

    fun getSdkVersion(): String

    fun getCrashPortraits(): List<CrashPortrait?>

    fun getPriority(): Int
}
