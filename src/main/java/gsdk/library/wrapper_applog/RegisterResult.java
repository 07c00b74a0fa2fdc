/*
 * Parses the reply once, in its constructor, into final fields; isValid() decides whether
 * RegisterBase and RegisterEngine accept it.
 */
package gsdk.library.wrapper_applog;

import org.json.JSONObject;

/**
 * The register service's reply: the ids it assigned, the device token, whether it saw a new user
 * and its clock.
 */
class RegisterResult {
    final String deviceId;
    final String installId;
    final String deviceToken;
    final boolean newUser;
    final long serverTime;
    final JSONObject json;

    /**
     * Ids may come as numbers or strings; the *_str forms win when present.
     */
    RegisterResult(JSONObject reply) {
        json = reply;
        // Example: {"device_id": 123, "device_id_str": "456"} gives "456"; with only the number
        // 123 present, "123" is used.
        deviceId = firstNonEmpty(reply.optString("device_id_str", null), reply.optString("device_id", null));
        installId = firstNonEmpty(reply.optString("install_id_str", null), reply.optString("install_id", null));
        deviceToken = reply.optString("device_token", null);
        newUser = reply.optInt("new_user", 0) == 1;
        serverTime = reply.optLong("server_time", 0L);
    }

    boolean isValid() {
        // Both ids are required; an install id of "0" counts as missing, and the device id check
        // is NetworkClient's.
        return !NetworkClient.isBadDeviceId(deviceId) && installId != null && !installId.isEmpty()
                && !"0".equals(installId);
    }

    private static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }
}
