/*
 * Contract for collecting string values, reporting them through a ReportSink, and pulling the keys
 * out of a JSON object.
 */
package gsdk.impl.core.DEFAULT;

import gsdk.library.wrapper_apm.ReportSink;

import org.json.JSONObject;

public interface EventReporter {
    void putValue(String key, String value);
    void report(long reporter, long clean, String type, ReportSink sink);

    String[] extractKeys(JSONObject object);
}
