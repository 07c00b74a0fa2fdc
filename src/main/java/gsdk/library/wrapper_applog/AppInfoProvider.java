/*
 * The host supplies its config version through a single getter.
 */
package gsdk.library.wrapper_applog;

/**
 * Host information for the event log: the config version decides whether the stored server config
 * still applies.
 */
public interface AppInfoProvider {
    int getConfigVersion();
}
