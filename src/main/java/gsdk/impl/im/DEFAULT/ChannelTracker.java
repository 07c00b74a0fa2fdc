/*
 * Provides an empty reset so that it can be reset along with the rest of the client state.
 */
package gsdk.impl.im.DEFAULT;

/**
 * What came last over the long connection. Nothing in this build reads it, so nothing is kept: reset, which
 * ImClient.resetState calls, has nothing to clear.
 */
public class ChannelTracker {
    public static void reset() {
    }
}
