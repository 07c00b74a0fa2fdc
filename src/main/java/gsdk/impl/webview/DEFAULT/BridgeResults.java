/*
 * Builds BridgeMethodResult values with an empty JSON payload from an integer status, plus a
 * success result that carries an object supplied by the caller.
 */
package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;

import org.json.JSONObject;

public class BridgeResults {

    /**
     * Status 1 maps to success, 0 to error, -1 to noPrivilege, -2 to forbidden and -3 to unknown.
     * Any other value returns null, so callers must pass one of these five.
     */
    private static BridgeMethodResult buildByStatus(String message, int status) {

        switch (status) {
            case 1:
                return BridgeMethodResult.Companion.success(new JSONObject(), message);
            case 0:
                return BridgeMethodResult.Companion.error(message, new JSONObject());
            case -1:
                return BridgeMethodResult.Companion.noPrivilege(message, new JSONObject());
            case -2:
                return BridgeMethodResult.Companion.forbidden(message, new JSONObject());
            case -3:
                return BridgeMethodResult.Companion.unknown(message, new JSONObject());
            default:
                return null;
        }
    }

    public static BridgeMethodResult createNormalResult(String messasge){
        return buildByStatus(messasge, 0);
    }

    public static BridgeMethodResult createSuccessResult(JSONObject jsonObject) {
        return BridgeMethodResult.Companion.success(jsonObject, "success");
    }

    /**
     * Uses status -1, so this produces a noPrivilege result rather than a plain error.
     */
    public static BridgeMethodResult createFailResult(String messasge) {
        return buildByStatus(messasge, -1);
    }
}
