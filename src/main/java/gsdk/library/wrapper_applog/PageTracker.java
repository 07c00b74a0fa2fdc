/*
 * onPageStart and onPageEnd are meant to come in pairs: start records the time in memory, and end
 * adds the elapsed milliseconds to the stored total for the current session. A start under a new
 * session id first resets the stored total to zero.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Adds up the time pages are open per session and keeps the total in the event log's settings
 * file ("page_session_id", "page_duration_ms"), so it survives a restart of the same session.
 */
final class PageTracker {

    private static volatile PageTracker instance;
    private final SharedPreferences prefs;
    /**
     * -1 means no page is open; it lives in memory only, so it does not survive a restart.
     */
    private long startTime = -1L;

    private PageTracker(Context context) {
        prefs = context.getSharedPreferences(AppLogPrefs.getName(), 0);
    }

    static PageTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    synchronized void onPageStart(long time, String sessionId) {
        if (!sessionId.equals(prefs.getString("page_session_id", ""))) {
            prefs.edit().putString("page_session_id", sessionId).putLong("page_duration_ms", 0L).apply();
        }
        startTime = time;
    }

    /**
     * A page end without a start in this process adds nothing.
     */
    synchronized void onPageEnd(long time, String sessionId) {
        // Example: a start at 1000 and an end at 4000 with the same session add 3000 ms. An end
        // earlier than its start, or under another session, adds nothing but still closes the
        // page.
        if (startTime < 0L || time < startTime || !sessionId.equals(prefs.getString("page_session_id", ""))) {
            startTime = -1L;
            return;
        }
        long total = prefs.getLong("page_duration_ms", 0L) + (time - startTime);
        prefs.edit().putLong("page_duration_ms", total).apply();
        startTime = -1L;
    }
}
