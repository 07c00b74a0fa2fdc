/*
 * Holds one process-wide flag that is true while any inbox pull is in flight.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Whether a sync of the inboxes is running.
 */
public class SyncState {
    public static volatile boolean active;
}
