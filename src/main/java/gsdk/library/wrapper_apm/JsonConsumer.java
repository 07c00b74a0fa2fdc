/*
 * Declares one callback that receives a JSON object to process.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * 功能：接收JSONObject
 */
public interface JsonConsumer {

    void accept(JSONObject json);
}
