package gsdk.library.wrapper_applog;

/**
 * Base of AppLogManager.ConfigSource: a host object that supplies header values.
 */
public interface HeaderSource {
}
