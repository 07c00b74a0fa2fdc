package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.bo;

import org.json.JSONObject;

public class BridgeResults {

    private static bo buildByStatus(String message, int status) {

        switch (status) {
            case 1:
                return bo.a.a(new JSONObject(), message);
            case 0:
                return bo.a.a(message, new JSONObject());
            case -1:
                return bo.a.c(message, new JSONObject());
            case -2:
                return bo.a.b(message, new JSONObject());
            case -3:
                return bo.a.d(message, new JSONObject());
            default:
                return null;
        }
    }

    public static bo createNormalResult(String messasge){
        return buildByStatus(messasge, 0);
    }

    public static bo createSuccessResult(JSONObject jsonObject) {
        return bo.a.a(jsonObject, "success");
    }

    public static bo createFailResult(String messasge) {
        return buildByStatus(messasge, -1);
    }
}
