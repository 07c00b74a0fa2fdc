/*
 * The header is changed in place; apply returns nothing.
 */
package gsdk.library.wrapper_applog;

import org.json.JSONObject;

/**
 * The host's own additions to the register header, applied to each request just before it is
 * sent.
 */
public interface UserConfig2 {
    void apply(JSONObject header);
}
