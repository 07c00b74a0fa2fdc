/*
 * Contract for turning a JSON object into a string, plus a check result.
 */
package gsdk.impl.core.DEFAULT;

import org.json.JSONObject;

public interface JsonConverter extends ResultProvider{
    String convert(JSONObject json);
}
