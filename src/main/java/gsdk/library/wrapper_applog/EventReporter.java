package gsdk.library.wrapper_applog;

/**
 * The name AppLogManager uses for the EventListener that forwards registration events to the event
 * log.
 */
public interface EventReporter extends EventListener {
}
