package gsdk.library.wrapper_applog;

/**
 * Host settings for device registration, set before init.
 */
public interface RegisterConfig {
}
