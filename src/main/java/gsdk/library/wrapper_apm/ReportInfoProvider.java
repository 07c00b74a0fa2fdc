/*
 * Values read live at report time rather than stored with the report.
 */
package gsdk.library.wrapper_apm;

/**
 * Live values a report carries besides its own fields: the time since the app started and the
 * frame on top of the stack.
 */
public interface ReportInfoProvider {
    long getElapsedMs();

    String getTopFrame();
}
