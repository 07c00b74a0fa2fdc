package gsdk.library.wrapper_net;

/**
 * 应用状态
 */
public enum AppState {

    /**
     * 前台
     */
    STATE_FOREGROUND,

    /**
     * 后台
     */
    STATE_BACKGROUND,

    /**
     * 轻度休眠
     */
    STATE_LIGHT_DOZE,

    /**
     * 休眠
     */
    STATE_DOZE
}
