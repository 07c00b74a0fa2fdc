/*
 * Builds GsdkBridgeResult values for bridge handlers from a message and a numeric code. Most
 * helpers route through buildResponse, which picks one factory per code and attaches an empty JSON
 * object. The WithData variants call the factories directly so they can carry the caller's object,
 * under the fixed message "success" or "error".
 */
package gsdk.impl.main.DEFAULT;

import org.json.JSONObject;

import gsdk.library.wrapper_jsbridge.GsdkBridgeResult;

/**
 * Factory methods for JSBridge results
 */
public class BridgeResponses {

    /**
     * Codes map as -3 unknown, -2 forbidden, -1 no privilege, 0 error and 1 success; any other
     * code matches no case and returns null.
     */
    private static GsdkBridgeResult buildResponse(String message, int code) {
        GsdkBridgeResult result = null;
        switch (code) {
            case -3:
                result = GsdkBridgeResult.Companion.createUnknownResult(message, new JSONObject());
                break;
            case -2:
                result = GsdkBridgeResult.Companion.createForbiddenResult(message, new JSONObject());
                break;
            case -1:
                result = GsdkBridgeResult.Companion.createNoPrivilegeResult(message, new JSONObject());
                break;
            case 0:
                result = GsdkBridgeResult.Companion.createErrorResult(message, new JSONObject());
                break;
            case 1:
                // The success factory takes data before the message, the reverse of the other
                // factories.
                result = GsdkBridgeResult.Companion.createSuccessResult(new JSONObject(), message);
                break;
        }
        return result;
    }

    /**
     * Despite the name, this yields an error result: messageResponse("x") goes through code 0 to
     * createErrorResult("x", {}).
     */
    public static GsdkBridgeResult messageResponse(String info){
        return buildResponse(info,0);
    }

    public static GsdkBridgeResult errorResponse(){
        return messageResponse("error");
    }

    public static GsdkBridgeResult errorResponseWithData(JSONObject data){
        return GsdkBridgeResult.Companion.createErrorResult("error",data);
    }

    public static GsdkBridgeResult contextNullResponse(){
        return messageResponse("Context is null");
    }

    public static GsdkBridgeResult successResponse(String info){
        return buildResponse(info,1);
    }

    public static GsdkBridgeResult successDefaultResponse(){
        return successResponse("success");
    }

    public static GsdkBridgeResult successResponseWithData(JSONObject data){
        return GsdkBridgeResult.Companion.createSuccessResult(data,"success");
    }

    /**
     * A warning is the no-privilege result carrying the given message, through code -1.
     */
    public static GsdkBridgeResult warningResponse(String message){
        return buildResponse(message,-1);
    }

    public static GsdkBridgeResult noPrivilegeResponse(){
        return warningResponse("noPrivilege");
    }

    public static GsdkBridgeResult forbiddenResponse(String info){
        return buildResponse(info,-2);
    }

    public static GsdkBridgeResult unknownResponse(String message){
        return buildResponse(message,-3);
    }
}
