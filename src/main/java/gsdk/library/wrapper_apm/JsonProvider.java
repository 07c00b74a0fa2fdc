/*
 * Contract for an object that can render itself as a JSONObject.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson();
}
