/*
 * Builds the outgoing copy of a log header: KEYS joins AppLogManager.HEADER_KEYS with six extra
 * names, and buildHeader copies just those fields from the live header and adds the current
 * network access.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KEYS are the header fields that leave the process (the copies handed to LogReaper and to
 * getHeaderCopy); buildHeader makes such a copy with the current network access.
 */
final class HeaderUtils {

    static final String[] KEYS;

    static {
        // The extra names go after the shared ones, so KEYS begins with HEADER_KEYS in their own
        // order.
        String[] extra = {"push_sdk", "app_name", "custom_udid", "mac_address", "custom_device_id", "user_profile"};
        KEYS = new String[AppLogManager.HEADER_KEYS.length + extra.length];
        System.arraycopy(AppLogManager.HEADER_KEYS, 0, KEYS, 0, AppLogManager.HEADER_KEYS.length);
        System.arraycopy(extra, 0, KEYS, AppLogManager.HEADER_KEYS.length, extra.length);
    }

    private HeaderUtils() {
    }

    static JSONObject buildHeader(Context context, JSONObject header) throws JSONException {
        // Fields of the live header that are not in KEYS are not copied, and listed names the
        // header lacks are left out.
        JSONObject copy = new JSONObject(header, KEYS);
        // Set after the copy, so an "access" value taken from the header is replaced by the one
        // read now.
        copy.put("access", HeaderHelper.getAccess(context));
        return copy;
    }
}
