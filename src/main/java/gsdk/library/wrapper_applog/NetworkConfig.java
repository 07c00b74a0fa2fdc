package gsdk.library.wrapper_applog;

/**
 * Host settings for the event log's requests.
 */
public interface NetworkConfig {
}
