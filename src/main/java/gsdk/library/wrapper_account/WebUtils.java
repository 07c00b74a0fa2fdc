/*
 * URL and cookie helpers: one joins a base URL with a path, the other reads one cookie value for a
 * URL from the WebView CookieManager.
 */
package gsdk.library.wrapper_account;

import android.text.TextUtils;
import android.webkit.CookieManager;

public final class WebUtils {

    public static final String PASSPORT_CSRF_TOKEN_KEY_KEY = "passport_csrf_token";

    /**
     * <h1>拼接url</h1>
     *
     * @param baseUrl        - 基础url
     * @param path           - 其后的路径
     * @return               - 返回拼接好的完整的url
     */
    public static String getUrl(String baseUrl, String path) {
        // A null or empty path returns baseUrl unchanged. Otherwise the path and a trailing slash
        // are appended with no separator added, so ("base/", "api") gives "base/api/".
        if (TextUtils.isEmpty(path)) {
            return baseUrl;
        } else {
            // A null baseUrl throws here, because StringBuilder(String) rejects null.
            StringBuilder stringBuilder = new StringBuilder(baseUrl);
            stringBuilder.append(path).append("/");
            return stringBuilder.toString();
        }
    }

    /**
     * <h1>从cookie中获取特定的信息，比如passport_csrf_token</h1>
     * cookie的格式是key=value;key=value形式，这会根据特定的key获取其对应的值
     *
     * @param url            - 所请求的url
     * @param specialCookieKey - 特定的cookie key
     * @return               - 指定的key对应的值
     */
    public static String getSpecialCookieInfo(String url, String specialCookieKey) {
        // The result stays the empty string when the cookie string is empty, no key matches, or
        // anything throws.
        String specialValue = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookieStr)) {
                String[] cookieList = cookieStr.split(";");

                for (String keyValue : cookieList) {
                    if (TextUtils.isEmpty(keyValue)) {
                        continue;
                    }
                    // Splitting on every '=' cuts a value that contains '=': "k=a=b" yields "a". A
                    // pair with no value such as "k=" splits into one element and is skipped.
                    String[] keyValueString = keyValue.split("=");
                    if (keyValueString.length >= 2) {
                        //noinspection ConstantConditions
                        String cookieKey = keyValueString[0];
                        // Only the key is trimmed and compared ignoring case, so " K" matches "k".
                        // The value keeps any whitespace around it, and the first matching pair
                        // wins.
                        if (cookieKey != null && cookieKey.trim().equalsIgnoreCase(specialCookieKey)) {
                            specialValue = keyValueString[1];
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return specialValue;
    }

}
