/*
 * Reads one module object from a report's performance_modules section.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

public class PerformanceModuleUtils {

    private static final String KEY_PERFORMANCE_MODULES = "performance_modules";

    public static JSONObject getModule(JSONObject data, String moduleKey) {
        if(data == null) {
            return null;
        }
        try {
            // A missing performance_modules makes the chained call throw, which the catch turns
            // into null.
            return data.optJSONObject(KEY_PERFORMANCE_MODULES)
                    .optJSONObject(moduleKey);
        } catch (Throwable e){
            return null;
        }
    }
}
