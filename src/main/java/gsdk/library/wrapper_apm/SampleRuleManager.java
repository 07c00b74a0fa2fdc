/*
 * Parses the "tracing" section on every config change into fresh maps and swaps the two volatile
 * references. Each map is complete when it is published, but rates are swapped before rules, so
 * for a moment a reader can pair new rates with old rules. getInstance creates the instance lazily
 * and registers it with ApmConfigManager inside the same lock, so it is registered only once.
 */
package gsdk.library.wrapper_apm;

import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sampling of traced spans, per service, from the monitor's remote config ("tracing": {service:
 * {"sample_rate": rate, "rules": [{tag: value, ...}, ...]}}). A service the config does not name is
 * sampled at 1 and has no rules.
 */
public final class SampleRuleManager implements ConfigListener {
    private static volatile SampleRuleManager instance;

    private volatile Map<String, Double> rates = new HashMap<>();
    private volatile Map<String, List<Map<String, String>>> rules = new HashMap<>();

    private SampleRuleManager() {
    }

    public static SampleRuleManager getInstance() {
        if (instance == null) {
            synchronized (SampleRuleManager.class) {
                if (instance == null) {
                    instance = new SampleRuleManager();
                    ApmConfigManager.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    public double getSampleRate(String service) {
        Double rate = service == null ? null : rates.get(service);
        // A null service, or one the config does not name, samples at 1.0.
        return rate != null ? rate : 1.0;
    }

    /**
     * The rules of the service that the params meet, as bits (rule i is bit i): a rule is met when
     * the params hold each of its tags with its value. A service without rules gives 1, as if its
     * one rule were met; 0 means no rule is met.
     */
    public int getHitRules(Map<String, String> params, String service) {
        List<Map<String, String>> serviceRules = service == null ? null : rules.get(service);
        if (serviceRules == null || serviceRules.isEmpty()) {
            return 1;
        }
        int hits = 0;
        // Only the first 31 rules get a bit, which keeps the sign bit clear. For example, with
        // rules [{a:1}, {b:2}], params {a:1, b:2} give 0b11 = 3 and params {b:2} give 2.
        for (int i = 0; i < serviceRules.size() && i < 31; i++) {
            boolean met = true;
            // An empty rule has no pair that can fail, so it is always met.
            for (Map.Entry<String, String> pair : serviceRules.get(i).entrySet()) {
                String value = params == null ? null : params.get(pair.getKey());
                // Values must match exactly; a missing tag or a different value fails the rule.
                if (value == null || !value.equals(pair.getValue())) {
                    met = false;
                    break;
                }
            }
            if (met) {
                hits |= 1 << i;
            }
        }
        return hits;
    }

    @Override
    public void onConfigChanged(JSONObject config, boolean current) {
        // A null config, or one without "tracing", clears every rate and rule, so each service
        // falls back to rate 1 with no rules.
        JSONObject tracing = config == null ? null : config.optJSONObject("tracing");
        Map<String, Double> newRates = new HashMap<>();
        Map<String, List<Map<String, String>>> newRules = new HashMap<>();
        if (tracing != null) {
            for (Iterator<String> services = tracing.keys(); services.hasNext(); ) {
                String service = services.next();
                JSONObject entry = tracing.optJSONObject(service);
                if (entry == null) {
                    continue;
                }
                // A rate is set only when the key is present; a value that is not a number reads
                // as 1.0.
                if (entry.has("sample_rate")) {
                    newRates.put(service, entry.optDouble("sample_rate", 1.0));
                }
                // A service with no rules still maps to an empty list, which getHitRules answers
                // with 1.
                JSONArray list = entry.optJSONArray("rules");
                List<Map<String, String>> serviceRules = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject rule = list.optJSONObject(i);
                    // Skipped entries take no index, so bit i means the i-th rule object that was
                    // kept, not the i-th array element.
                    if (rule == null) {
                        continue;
                    }
                    Map<String, String> pairs = new HashMap<>();
                    for (Iterator<String> keys = rule.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Read as strings, so a config value of 5 matches the param "5".
                        pairs.put(key, rule.optString(key));
                    }
                    serviceRules.add(pairs);
                }
                newRules.put(service, serviceRules);
            }
        }
        rates = newRates;
        rules = newRules;
    }
}
