/*
 * Keeps a set of disabled log types, refreshed on each remote config push, and answers whether a
 * type may be reported.
 */
package gsdk.library.wrapper_apm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports every log type except those that the remote config lists under "disabled_log_types".
 */
public class DefaultLogConfig implements LogConfig, ConfigListener {
    private volatile Set<String> disabled = Collections.emptySet();

    public DefaultLogConfig() {
        ApmConfigManager.getInstance().addListener(this);
    }

    @Override
    public boolean isLogTypeEnabled(String logType) {
        return logType != null && !disabled.contains(logType);
    }

    @Override
    public void onConfigChanged(JSONObject config, boolean current) {
        // A null config or a missing array gives an empty set, which turns every type back on.
        JSONArray types = config == null ? null : config.optJSONArray("disabled_log_types");
        Set<String> set = new HashSet<>();
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                set.add(types.optString(i));
            }
        }
        // The set is filled before it is published through the volatile field, so a reader sees
        // either the old set or the complete new one, never one half filled.
        disabled = set;
    }
}
