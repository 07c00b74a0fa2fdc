/*
 * Holds the log tag string used when logging configuration messages.
 */
package gsdk.library.wrapper_apm;

public interface ApmConfigConstants {
    String TAG = "APM-Config";
}
