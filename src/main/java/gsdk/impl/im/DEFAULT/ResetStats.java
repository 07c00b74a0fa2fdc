/*
 * Keeps a process-wide count of local data resets and the wall-clock time, in milliseconds, of the
 * latest one. recordReset and both getters share one lock, so a reader never sees the count raised
 * without the matching time. Both values are zero until the first reset.
 */
package gsdk.impl.im.DEFAULT;

/**
 * How often, and when last, the client reset its local data after a failure of its store.
 */
public class ResetStats {
    private static final ResetStats INSTANCE = new ResetStats();
    private long lastResetTime;
    private int resetCount;

    public static ResetStats getInstance() {
        return INSTANCE;
    }

    public synchronized long getLastResetTime() {
        return lastResetTime;
    }

    public synchronized int getResetCount() {
        return resetCount;
    }

    public synchronized void recordReset() {
        lastResetTime = System.currentTimeMillis();
        resetCount++;
    }
}
