package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * Monitorable is a data type that can be sent by the APM monitor.
 */
public interface Monitorable {

    /**
     * get tag of this data type.
     * @return tag
     */
    String getTag();

    /**
     * check whether this data valid. the no-valid data will be dropped.
     * @return this data is valid.
     */
    boolean isValid();

    /**
     * convert this data to json.
     */
    JSONObject toJson();
}
