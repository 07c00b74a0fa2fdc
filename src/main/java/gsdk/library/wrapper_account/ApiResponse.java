/*
 * Plain public fields hold a parsed answer. fill copies them onto any BaseResult, so every result
 * type reports status, errors, log id and raw JSON alike.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/**
 * The answer of a passport call: {"message": "success" | "error", "data": {...}}; on an error the
 * data's error_code and description (mError, mErrorMsg), or a transport failure (mError -1005 with
 * the host's code of the failure as detail).
 */
public class ApiResponse {
    public static final int ERROR_NETWORK = -1005;
    public static final int ERROR_PARSE = -1004;

    public boolean success;
    public int mError;
    public String mErrorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String logId;
    public JSONObject raw;
    public JSONObject data;

    /** Copies the answer's common fields into a result. */
    void fill(BaseResult result) {
        // Overwrites each common field, success included, whatever the result held before.
        result.success = success;
        result.error = mError;
        result.errorMsg = mErrorMsg;
        result.mDetailErrorCode = mDetailErrorCode;
        result.mDetailErrorMsg = mDetailErrorMsg;
        result.logId = logId;
        result.result = raw;
        // Tips come only from data: a missing key gives null, and with no data the result keeps
        // its earlier tips.
        if (data != null) {
            result.errorTip = data.optString("error_tip", null);
            result.dataTip = data.optString("data_tip", null);
            result.confirmTip = data.optString("confirm_tip", null);
        }
    }
}
