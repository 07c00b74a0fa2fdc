package gsdk.impl.push.DEFAULT;

import gsdk.library.wrapper_push.UrlBuilder;

public class RedBadgeCallbackPath {
    /**
     * Resolved once when the class loads, so every caller shares this same path.
     */
    public static final String redBadgePath = UrlBuilder.build("/cloudpush/callback/android_red_badge/");
}
