package gsdk.library.tt_sdk_account_impl;

import java.util.List;

/**
 * Constants shared by the account module. PlatformConfig fields are static and unset until
 * something assigns them. AccountTypeMapper.getLoginTypes treats a null or empty platform ID as
 * not configured and drops that platform.
 */
public interface SdkConfig2 {

    String PHONE = "phone";

    String TOKEN = "token";
    String IS_NEED_SHOU_BACK = "is_need_shou_back";

    /**
     * Key that tells whether the current flow is switching accounts
     */
    String SWITCH_ACCOUNT = "is_switch_account";

    /**
     * Google OAuth endpoints
     */

    String AUTH_END_POINT = "https://accounts.google.com/o/oauth2/v2/auth";
    String TOKEN_END_POINT = "https://www.googleapis.com/oauth2/v4/token";
    /**
     * UI mode flags: NO_UI is 0 and HAS_UI is 1.
     */
    int NO_UI = 0;
    int HAS_UI = 1;
    /**
     *Authorization platform configuration information
     */
    class PlatformConfig {
        /**
         * Google OAuth APP_id
         */
        public static String sGoogleAppId;
        public static String sGoogleWebAppId;
        /**
         * Twitter key and secret
         */
        public static String sTwitterKey;
        public static String sTwitterSecret;

        /**
         * line channel ID
         */
        public static String sLineChannelId;
        /**
         * Platform id -line
         */
        public static String linePlatFormId;

        /**
         * Platform ID -facebook
         */
        public static String facebookPlatFormId;

        /**
         * Platform id -Google
         */
        public static String googlePlatFormId;

        /**
         * Platform ID -twitter
         */
        public static String twitterPlatFormId;

        /**
         * Platform ID -KaKaotalk
         */
        public static String kakaoTalkPlatFormId;

        public static List<String> sort;
        /**
         * vk id
         */
        public static String vkPlatFormId;

        /**
         * Whether to open the Facebook friend list permission
         */
        public static boolean facebook_friend_permission;

        /**
         * multi bind status
         */
        public static boolean multiBindStatus;
    }

    /**
     * These are key strings, so renaming a value breaks any reader still using the old text.
     */
    String PROTOCOL_INFO = "protocol_info";
    String PROTOCOL_FROM_USERCENTER = "protocol_from_usercenter";
    String IS_PWD_LOGIN = "is_pwd_login";
    String ERROR_CODE = "error_code";

}
