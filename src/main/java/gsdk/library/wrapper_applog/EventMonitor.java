/*
 * One static callback, which can be replaced at any time, gets every report after the report is
 * written to the debug log.
 */
package gsdk.library.wrapper_applog;

import gsdk.library.wrapper_utility.Logger;

import java.util.Arrays;

/**
 * Counts the event log's own mishaps (dropped events, oversized payloads) by type and code and
 * hands each to the host's callback. AppLogManager's types: 1 = event dropped (code 0 bad
 * arguments, 2 blocked, 3 header not ready, 4 no session), 5 = payload over 50 000 characters.
 */
public final class EventMonitor {

    /**
     * report() reads this once into a local, so a callback cleared at the same time is never
     * called as null.
     */
    private static volatile Callback callback;

    private EventMonitor() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    static void report(int type, int code, Object[] extra) {
        Logger.debug("AppLog", "monitor " + type + "/" + code + (extra != null ? " " + Arrays.toString(extra) : ""));
        Callback cb = callback;
        if (cb != null) {
            // Anything the host's callback throws is logged and swallowed, so report() always
            // returns normally.
            try {
                cb.onReport(type, code, extra);
            } catch (Throwable t) {
                Logger.warn("AppLog", "monitor callback: " + t);
            }
        }
    }

    public interface Callback {
        void onReport(int type, int code, Object[] extra);
    }
}
