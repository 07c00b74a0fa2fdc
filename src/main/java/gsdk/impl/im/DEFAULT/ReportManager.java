/*
 * Provides one shared instance whose reset does nothing.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The counts of each command's requests and failures for the IM monitor. Nothing in this build reads them, so
 * nothing is counted: reset, which ImClient.resetState calls, has nothing to clear.
 */
public class ReportManager {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
