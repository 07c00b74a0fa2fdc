/*
 * Key string constants for stored protocol info and the privacy-agreement status.
 */
package gsdk.impl.main.DEFAULT;

public class SpKeys {

    /** 协议信息 */
    public static final String PROTOCOL_INFO_KEY = "protocol_info";

    /** 隐私协议同意状态 */
    public static final String PRIVACY_AGREED_KEY = "is_agree_privacy_protection";
}
