package gsdk.library.wrapper_applog;

import java.util.Map;

/**
 * Short name of ConfigRegistry.putCommonParams, kept for the callers that use it.
 */
public final class ag {

    private ag() {
    }

    public static void a(Map<String, String> commonParams, boolean skipIfExist) {
        ConfigRegistry.putCommonParams(commonParams, skipIfExist);
    }
}
