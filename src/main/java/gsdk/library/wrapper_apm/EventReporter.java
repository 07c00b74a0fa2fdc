package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * Description: report events
 */
public interface EventReporter {

    /**
     * 上报event
     *
     * @param event 事件
     */
    void report(JSONObject event, boolean syncOnUpload);

    /**
     * 马上上报events
     */
    void flush();

}
