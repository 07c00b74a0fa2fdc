/*
 * A plain holder of the event log's server URIs, set once in the constructor. Its fields are
 * package-private, and the arrays are kept as passed in rather than copied.
 */
package gsdk.library.wrapper_applog;

/**
 * The event log's server addresses: batch upload, realtime upload, device register, alert check,
 * log settings (and its fallback), a second list of upload addresses (the same as the first in the
 * SDK's configs; kept, not read) and the profile/monitor host.
 */
public class AppLogConfig {
    final String[] sendUris;
    final String[] realtimeUris;
    final String[] registerUris;
    final String alertUri;
    final String configUri;
    final String[] fallbackSendUris;
    final String configFallbackUri;
    final String monitorUri;

    /**
     * Any of these values may be null; this constructor stores them without checking.
     */
    public AppLogConfig(String[] sendUris, String[] realtimeUris, String[] registerUris, String alertUri,
            String configUri, String[] fallbackSendUris, String configFallbackUri, String monitorUri) {
        this.sendUris = sendUris;
        this.realtimeUris = realtimeUris;
        this.registerUris = registerUris;
        this.alertUri = alertUri;
        this.configUri = configUri;
        this.fallbackSendUris = fallbackSendUris;
        this.configFallbackUri = configFallbackUri;
        this.monitorUri = monitorUri;
    }
}
