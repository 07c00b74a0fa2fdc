package gsdk.impl.webview.DEFAULT;

import android.net.Uri;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Decides whether a URL belongs to an allowed domain. It uses the static whitelist when that is
 * set and otherwise a list stored in shared preferences under "bridge_white_list". Every failure
 * path returns false, including exceptions from parsing or from bad regex entries.
 */
public class SafeDomainChecker {
    /**
     * 关于bridge支持的域名
     */
    public static List<String> whitelist;

    /**
     * whitelist中的正则从url开头匹配或与url的host完全匹配，或条目等于url的host时，返回true
     */
    public static boolean isSafeDomain(String url) {
        try {
            List<String> whitelist = null;
            // A non-null static list takes precedence and is logged as one concatenated string.
            // The preference list is read only when the static list is null.
            if (SafeDomainChecker.whitelist != null) {

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < SafeDomainChecker.whitelist.size(); i++) {
                    builder.append(SafeDomainChecker.whitelist.get(i));
                }

                Timber.tag("gsdk_webview").d("getWhitelist is" + builder.toString());

                whitelist = SafeDomainChecker.whitelist;
            } else {
                whitelist = SpUtil.getSharedPreferenceList("bridge_white_list", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext());
            }

            if (whitelist == null) {
                WebViewService.logUtil.w("isSafeDomain", "false");
                return false;
            }

            // URLs with no host, such as relative paths, are rejected before any entry is tried.
            String host = Uri.parse(url).getHost();

            if (host == null || host.isEmpty()) {
                WebViewService.logUtil.w("isSafeDomain", "false");
                return false;
            }

            for (int i = 0; i < whitelist.size(); i++) {

                if (whitelist.get(i) == null) {
                    continue;
                }

                Pattern pattern = Pattern.compile(whitelist.get(i));
                String userInput = url;
                Matcher m = pattern.matcher(userInput);
                if (m.lookingAt() || pattern.matcher(host).matches()) {
                   WebViewService.logUtil.w("isSafeDomain", "true");
                    return true;
                }

                // Plain case-insensitive host equality, reached only when neither regex test
                // matched.
                if (whitelist.get(i).equalsIgnoreCase(host)) {
                    WebViewService.logUtil.w("isSafeDomain", "true");
                    return true;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        WebViewService.logUtil.w("isSafeDomain", "false");
        return false;
    }
}
