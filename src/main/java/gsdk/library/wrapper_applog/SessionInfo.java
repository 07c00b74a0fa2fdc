/*
 * readSession fills every field but isActive from a row; insertSession writes every field but id
 * and isActive.
 */
package gsdk.library.wrapper_applog;

/**
 * One usage session: id is its row in SessionStore, sessionId the UUID sent to the server.
 */
class SessionInfo {
    long id;
    String sessionId;
    long startTime;
    long lastTime;
    long eventIndex;
    int pageCount;
    String appVersion;
    int versionCode;
    boolean isBackground;
    /**
     * In memory only: a page of this session is open.
     */
    boolean isActive;
}
