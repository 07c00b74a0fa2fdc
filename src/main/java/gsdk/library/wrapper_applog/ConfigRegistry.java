/*
 * Collects DeviceRegister's common parameters and the user id into a temporary map. It then merges
 * them into the caller's map, either overwriting existing keys or keeping them.
 */
package gsdk.library.wrapper_applog;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's common parameters (ids, app and device values, user id) as a map, for callers that
 * build their own requests.
 */
public final class ConfigRegistry {

    private ConfigRegistry() {
    }

    /**
     * skipIfExist keeps the values the map already has; otherwise they are replaced.
     */
    public static void putCommonParams(Map<String, String> commonParams, boolean skipIfExist) {
        // A null target map is ignored.
        if (commonParams == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        DeviceRegister.putCommonParams(params);
        // user_id is put last, so it replaces any user_id that DeviceRegister may have put in.
        params.put("user_id", AppLogManager.getUserId());
        for (Map.Entry<String, String> e : params.entrySet()) {
            // With skipIfExist true, a caller's map that already has device_id keeps its own
            // value; with false, that value is overwritten.
            if (!skipIfExist || !commonParams.containsKey(e.getKey())) {
                commonParams.put(e.getKey(), e.getValue());
            }
        }
    }
}
