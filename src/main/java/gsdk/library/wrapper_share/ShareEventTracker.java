/*
 * A single process-wide slot for the event params: the app sets them, and ShareExecutor.share
 * reads them for its log line. The last write wins.
 */
package gsdk.library.wrapper_share;

import org.json.JSONObject;

/** The event params of the share being set up; the library's app log events carry them. */
public class ShareEventTracker {
    private static final ShareEventTracker INSTANCE = new ShareEventTracker();
    /**
     * volatile, so params set on one thread are seen by the share's reads on another; null until
     * set.
     */
    private volatile JSONObject eventParams;

    private ShareEventTracker() {
    }

    public static ShareEventTracker getInstance() {
        return INSTANCE;
    }

    public void setEventParams(JSONObject eventParams) {
        this.eventParams = eventParams;
    }

    JSONObject getEventParams() {
        return eventParams;
    }
}
