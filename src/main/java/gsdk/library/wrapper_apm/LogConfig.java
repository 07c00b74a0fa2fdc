/*
 * Contract that decides, per log type, whether reporting is allowed.
 */
package gsdk.library.wrapper_apm;

/**
 * Which log types the hub reports.
 */
public interface LogConfig {
    boolean isLogTypeEnabled(String logType);
}
