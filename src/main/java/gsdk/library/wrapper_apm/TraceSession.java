package gsdk.library.wrapper_apm;

import android.content.Context;

/**
 * Description: trace session manager
 */
public interface TraceSession {

    /**
     * start a trace session
     */
    void start();

    /**
     * start a trace session
     *
     * @param context current context
     */
    void start(Context context);

    /**
     * bind the tag names of the session
     *
     * @param nameList tag names
     */
    void bindTags(NameList nameList);

    /**
     * stop trace session
     */
    void stop();

    /**
     * flush session data
     */
    void flush();

    /**
     * trace session id
     */
    String getSessionId();

    /**
     * Session is active
     */
    boolean isActive();
}
