package gsdk.library.wrapper_apm;

/**
 * Where a reporter delivers what it reports: an event of a type with its data
 * (SimpleEventReporter.reportEvent).
 */
public interface ReportSink extends SimpleEventReporter {
}
