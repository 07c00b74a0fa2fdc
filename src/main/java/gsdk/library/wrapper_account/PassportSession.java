/*
 * Process-wide holder of one session key, read by PassportApiTask for each request and refreshed
 * from successful answers.
 */
package gsdk.library.wrapper_account;

/**
 * The passport session of the signed-in user: the session key of the last login answer, sent with
 * every later passport call (header X-Tt-Token) so that binds, the visitor bind and switches act
 * for that user.
 */
final class PassportSession {
    static final String HEADER = "X-Tt-Token";
    /**
     * volatile so the worker thread and other threads see the latest key.
     */
    private static volatile String sessionKey;

    private PassportSession() {
    }

    static String get() {
        return sessionKey;
    }

    static void update(String key) {
        // A null or empty key never clears the stored one; the last real key is kept.
        if (key != null && !key.isEmpty()) {
            sessionKey = key;
        }
    }
}
