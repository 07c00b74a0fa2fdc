/*
 * Counts the tries of one url and hands out a growing wait before each one. nextDelay,
 * initialDelay and reset share the tries counter and are all synchronized on the instance. reset
 * starts a fresh budget, and initialDelay starts one whose first try is already counted.
 */
package gsdk.library.wrapper_net;

/**
 * The retry budget of one url: the first try at once, then up to maxRetries tries in all, each after
 * a longer wait (the reconnect delay times the tries so far, doubled while the connections fare
 * poorly); -1 once the budget is spent.
 */
public class RetryPolicy {
    private final int maxRetries;
    private final long reconnectDelay;
    private int tries;

    public RetryPolicy(HeartBeatPolicy policy) {
        // At least one try is allowed, even when the policy asks for 0 or less.
        this.maxRetries = Math.max(1, policy.getMaxRetries());
        this.reconnectDelay = policy.getReconnectDelay();
    }

    /**
     * The wait before the next try of the current url, or -1 when it has no tries left.
     */
    public synchronized long nextDelay(ConnectionMonitor monitor) {
        if (tries >= maxRetries) {
            return -1L;
        }
        // With maxRetries 3 and a delay of 1000, successive calls give 0, 1000, 2000 and then -1,
        // or 0, 2000, 4000 and -1 while the quality is POOR; after initialDelay, the next call
        // gives 1000.
        long delay = tries == 0 ? 0L : reconnectDelay * tries;
        if (monitor != null && monitor.getQuality() == SignalQuality.POOR) {
            delay *= 2;
        }
        tries++;
        return delay;
    }

    /**
     * The wait before the first try of a new url (at once); it counts as that url's first try.
     */
    public synchronized long initialDelay() {
        tries = 1;
        return 0L;
    }

    public synchronized void reset() {
        tries = 0;
    }
}
