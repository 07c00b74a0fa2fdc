/*
 * String keys and status words for bridge results; ALL_PARAMS holds the same value as
 * BridgeConstants.ALL_PARAMS.
 */
package gsdk.impl.main.DEFAULT;

/**
 * Constants for bridge result keys:
 * bridge 结果键常量：
 */
public class BridgeResultKeys {
    public static final String ALL_PARAMS = "__all_params__";
    public static final String CODE = "code";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String NO_PRIVILEGE = "noPrivilege";
    public static final String ICON_SUCCESS = "icon_success";
    public static final String WEB = "web";
}
