/*
 * Holds the broadcast polling settings as mutable statics that start at their defaults, and reset,
 * reached through the singleton, restores them. currentInterval picks the interval from the state
 * of the long connection. BroadcastManager uses it whenever receiveInterval is not positive.
 */
package gsdk.impl.im.DEFAULT;

/**
 * How broadcast conversations are polled (milliseconds): the throttle between two polls, the
 * interval with and without the long connection, and the most messages a poll asks for.
 */
public class BroadcastPollingConfig {
    public static final long DEFAULT_THROTTLE_DELAY = 500L;
    public static final long DEFAULT_POLLING_INTERVAL = 5000L;
    public static final long DEFAULT_POLLING_INTERVAL_WHEN_DISCONNECTED = 3000L;
    public static final long DEFAULT_POLLING_LIMIT = 20L;

    public static long throttleDelay = DEFAULT_THROTTLE_DELAY;
    public static long pollingInterval = DEFAULT_POLLING_INTERVAL;
    public static long pollingIntervalWhenDisconnected = DEFAULT_POLLING_INTERVAL_WHEN_DISCONNECTED;
    public static long pollingLimit = DEFAULT_POLLING_LIMIT;

    private static final BroadcastPollingConfig INSTANCE = new BroadcastPollingConfig();

    public static BroadcastPollingConfig getInstance() {
        return INSTANCE;
    }

    public void reset() {
        throttleDelay = DEFAULT_THROTTLE_DELAY;
        pollingInterval = DEFAULT_POLLING_INTERVAL;
        pollingIntervalWhenDisconnected = DEFAULT_POLLING_INTERVAL_WHEN_DISCONNECTED;
        pollingLimit = DEFAULT_POLLING_LIMIT;
    }

    /**
     * The interval of the next poll: the one for the state of the long connection, never below the
     * throttle.
     */
    static long currentInterval() {
        long interval = WsConnectionManager.getInstance().isWsConnected() ? pollingInterval : pollingIntervalWhenDisconnected;
        // A non-positive setting falls back to the 5000 ms connected default, even when the
        // connection is down.
        if (interval <= 0) {
            interval = DEFAULT_POLLING_INTERVAL;
        }
        // With the defaults, a lost connection gives max(3000, 500) = 3000 ms. A throttleDelay of
        // 4000 would raise it to 4000.
        return Math.max(interval, throttleDelay);
    }
}
