/*
 * Holds one lazily created NetworkMonitor, reachable only through getInstance because the
 * constructor is private.
 */
package gsdk.library.wrapper_net;

public class NetworkMonitor extends BaseMonitor {
    static class InstanceHolder {
        public static final NetworkMonitor INSTANCE = new NetworkMonitor();

        private InstanceHolder() {
        }
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetworkMonitor() {
    }
}
