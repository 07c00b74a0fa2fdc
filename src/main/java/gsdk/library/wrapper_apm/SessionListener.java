package gsdk.library.wrapper_apm;

/**
 * 功能：Session状态监听
 */
public interface SessionListener {
    /**
     * Session启动
     *
     * @param session 当前session
     */
    void onSessionStart(TraceSession session);

    /**
     * Session停止
     *
     * @param session 当前session
     */
    void onSessionStop(TraceSession session);

    /**
     * Session暂停
     *
     * @param session 当前session
     */
    void onSessionPause(TraceSession session);

    /**
     * Session恢复
     *
     * @param session 当前session
     */
    void onSessionResume(TraceSession session);

}
