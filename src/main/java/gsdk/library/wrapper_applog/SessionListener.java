/*
 * A single-method callback, so a lambda can implement it.
 */
package gsdk.library.wrapper_applog;

/**
 * Told when device registration starts a round for the current session, with that session's id.
 */
public interface SessionListener {
    void onSessionRegistered(String sessionId);
}
