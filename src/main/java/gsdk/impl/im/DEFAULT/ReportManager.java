package gsdk.impl.im.DEFAULT;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the requests of each command and their failures, for the IM monitor.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final Map<Integer, int[]> counts = new HashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    synchronized void onRequest(int cmd) {
        count(cmd)[0]++;
    }

    synchronized void onFailure(int cmd) {
        count(cmd)[1]++;
    }

    private int[] count(int cmd) {
        int[] c = counts.get(cmd);
        if (c == null) {
            c = new int[2];
            counts.put(cmd, c);
        }
        return c;
    }

    public synchronized void reset() {
        counts.clear();
    }
}
