/*
 * Turns a name-to-kB Properties table into a native_map_size record, with the size per name and a
 * total, and reports it through EventCenter.
 */
package gsdk.library.wrapper_apm;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the sizes of the process's memory mappings (map_size.txt of a native dump: name = kB) to the
 * monitor as a "native_map_size" record; nothing without sizes.
 */
public final class MapSizeReporter {
    private MapSizeReporter() {
    }

    public static void report(Properties sizes) {
        // Null or empty input sends nothing.
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            JSONObject map = new JSONObject();
            long total = 0;
            for (String name : sizes.stringPropertyNames()) {
                long kb;
                try {
                    // Each value is trimmed and parsed; one that is not a number is skipped and
                    // counts toward neither the map nor the total.
                    kb = Long.parseLong(sizes.getProperty(name).trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                map.put(name, kb);
                // For a=100, b=250, c=x the record holds sizes {a:100, b:250} and a total of 350.
                total += kb;
            }
            record.put("sizes_kb", map);
            record.put("total_kb", total);
        } catch (JSONException e) {
            return;
        }
        EventCenter.getInstance().report(new Event("native_map_size", record));
    }
}
