/*
 * Logging contract that takes a tag and variadic message parts per severity; logException also
 * carries a Throwable.
 */
package gsdk.library.wrapper_apm;

public interface Logger {
    void logException(String tag, Throwable error, String... message);

    void logError(String tag, String... message);

    void logWarn(String tag, String... message);

    void logInfo(String tag, String... message);

    void logDebug(String tag, String... message);

    void logVerbose(String tag, String... message);
}
