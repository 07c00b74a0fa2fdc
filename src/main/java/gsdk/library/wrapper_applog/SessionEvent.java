/*
 * Has no logic of its own; the three fields are read together as one message.
 */
package gsdk.library.wrapper_applog;

/**
 * Tells LogReaper that lastSession ended (or, with flush, only asks for its data to be sent) and
 * that newSession, a foreground session, began. Either may be null.
 */
class SessionEvent extends MiscRecord {
    SessionInfo lastSession;
    SessionInfo newSession;
    boolean flush;
}
