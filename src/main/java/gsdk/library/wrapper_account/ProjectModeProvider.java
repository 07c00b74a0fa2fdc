package gsdk.library.wrapper_account;

/**
 * <h1>排查模式</h1>
 */

public interface ProjectModeProvider {

    /**
     * <h1>是否是排查模式</h1>
     *
     * @return         - 返回 true 似乎排查模式
     */
    boolean isProjectMode();
}
