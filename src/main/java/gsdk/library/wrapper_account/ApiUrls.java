/*
 * Holds the passport paths as constants and builds full URLs by joining the configured host and a
 * path through WebUtils.getUrl. Passport exposes one such URL.
 */
package gsdk.library.wrapper_account;

/** The passport server's paths, on the host that AccountHost.host() names. */
public final class ApiUrls {
    static final String SSO_LOGIN = "passport/auth/login";
    static final String SSO_BIND = "passport/auth/bind";
    static final String OAUTH_PROFILE = "passport/auth/get_oauth_profile";
    static final String BIND_VISITOR = "passport/visitor/bind";
    static final String SWITCH_AUTH = "passport/account/switch";
    static final String ONE_LOGIN = "passport/mobile/one_login";
    static final String ONE_LOGIN_ONLY = "passport/mobile/one_login_only";
    static final String ONE_BIND = "passport/mobile/one_bind";
    static final String ONE_BIND_LOGIN = "passport/mobile/one_bind_login";

    private ApiUrls() {
    }

    /** The full URL of a path on the passport host. */
    static String url(String path) {
        AccountHost host = AccountSdkInit.getConfig();
        // Before AccountSdkInit.init the base is empty, so it becomes just "/" below.
        String base = host == null ? "" : host.host();
        // Adds a slash only when missing: "host" becomes "host/", and "host/" stays as it is.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return WebUtils.getUrl(base, path);
    }

    public static final class Passport {
        private Passport() {
        }

        /**
         * Built anew on each call, so a host set after init is used.
         */
        public static String getUserDeviceLogin() {
            return url("passport/user/device_login");
        }
    }
}
