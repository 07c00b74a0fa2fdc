/*
 * Provides one lazily created ConnectionMonitor, built by the holder class on the first
 * getInstance call around the shared NetworkMonitor instance.
 */
package gsdk.library.wrapper_net;

public class ConnectionMonitor extends BaseMonitorWrapper {
    static class InstanceHolder {
        public static final ConnectionMonitor INSTANCE =
                new ConnectionMonitor(NetworkMonitor.getInstance());

        private InstanceHolder() {
        }
    }

    public static ConnectionMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConnectionMonitor(NetworkMonitor monitor) {
        super(monitor);
    }
}
