/*
 * Extends the base printer so every debug and error line is still printed normally and then also
 * handed to ApmLogCollector with its tag, message and throwable, or null when the call carried
 * none.
 */
package gsdk.library.wrapper_apm;

public class ApmLogPrinter extends ApmLog.BasePrinter {

    @Override
    public void logDebug(String tag, String message) {
        super.logDebug(tag, message);
        ApmLogCollector.collect(tag, message, null);
    }

    @Override
    public void logDebugWithError(String tag, String message, Throwable throwable) {
        super.logDebugWithError(tag, message, throwable);
        ApmLogCollector.collect(tag, message, throwable);
    }

    @Override
    public void logError(String tag, String message) {
        super.logError(tag, message);
        ApmLogCollector.collect(tag, message, null);
    }

    @Override
    public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        super.logErrorWithThrowable(tag, message, throwable);
        ApmLogCollector.collect(tag, message, throwable);
    }
}
