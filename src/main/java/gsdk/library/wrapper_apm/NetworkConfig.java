/*
 * Lists the hosts in the order callers try them: report sends and config fetches.
 */
package gsdk.library.wrapper_apm;

import java.util.List;

/**
 * The monitor server's hosts: where the reports go and where the remote config comes from, tried
 * in order.
 */
public interface NetworkConfig {
    List<String> getReportHosts();

    List<String> getConfigHosts();
}
