/*
 * AppLogHelper.report takes a JSON object and a context and does nothing.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

import org.json.JSONObject;

public class AppLogHelper {
    public static void report(JSONObject jsonObject, Context context) {}
}
