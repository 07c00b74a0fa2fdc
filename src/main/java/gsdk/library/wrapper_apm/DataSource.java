/*
 * Supplies event and log data as JSON arrays, together with header and extra JSON objects, through
 * four getters.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: event data source
 */
public interface DataSource {

    JSONArray getEventArray();

    JSONArray getLogArray();

    JSONObject getHeaderObject();

    JSONObject getExtraObject();
}
