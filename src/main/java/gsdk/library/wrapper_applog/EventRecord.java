/*
 * A plain data holder with no logic. Fields that are never set keep Java's defaults of 0, null and
 * false, so realtimeRetried starts false.
 */
package gsdk.library.wrapper_applog;

/**
 * One logged event. category is "event_v3" for v3 events or the v1 category; sessionId is the row
 * id of its session.
 */
class EventRecord {
    long id;
    String category;
    String tag;
    String label;
    long value;
    long extValue;
    boolean valueIsAll;
    String extJson;
    long timestamp;
    long sessionId;
    long eventIndex;
    long userId;
    int userType;
    int userIsLogin;
    int userIsAuth;
    /**
     * Set on the copy queued after a failed realtime send, so it is stored instead of sent again.
     */
    boolean realtimeRetried;
}
