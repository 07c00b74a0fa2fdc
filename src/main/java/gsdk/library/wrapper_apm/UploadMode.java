/*
 * A single upload mode; the session only records its name in the report.
 */
package gsdk.library.wrapper_apm;

/** How a trace session reports: BATCH sends the whole trace, its spans and events in one record when it ends. */
public enum UploadMode {
    BATCH
}
