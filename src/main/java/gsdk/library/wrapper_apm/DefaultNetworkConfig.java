/*
 * Provides one host list that serves both report requests and config requests.
 */
package gsdk.library.wrapper_apm;

import java.util.Collections;
import java.util.List;

/**
 * One host for reports and config, DEFAULT_HOST unless the host app gives its own.
 */
public class DefaultNetworkConfig implements NetworkConfig {
    public static final String DEFAULT_HOST = "telemetry-global.example";

    private final List<String> hosts;

    public DefaultNetworkConfig() {
        this(Collections.singletonList(DEFAULT_HOST));
    }

    public DefaultNetworkConfig(List<String> hosts) {
        // A null or empty list falls back to a one-element list of DEFAULT_HOST, so callers always
        // get at least one host; a non-empty list is kept as given.
        this.hosts = hosts == null || hosts.isEmpty() ? Collections.singletonList(DEFAULT_HOST) : hosts;
    }

    @Override
    public List<String> getReportHosts() {
        return hosts;
    }

    @Override
    public List<String> getConfigHosts() {
        // The same list object that getReportHosts returns.
        return hosts;
    }
}
