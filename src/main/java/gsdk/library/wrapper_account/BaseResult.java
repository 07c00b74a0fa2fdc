/*
 * A plain mutable holder: the constructor sets only success and api, and ApiResponse.fill or the
 * caller sets the rest.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/**
 * The result of a passport call: whether it succeeded, the call's api number, and on failure the
 * server's error code and message, the detail error, the tips the server sends, the log id and the
 * raw answer.
 */
public class BaseResult {
    public boolean success;
    public int api;
    /**
     * Compared with codes such as BindApi.ERROR_BIND_EXIST to pick a follow-up step.
     */
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String errorTip;
    public String dataTip;
    public String confirmTip;
    public String logId;
    public JSONObject result;

    public BaseResult(boolean success, int api) {
        this.success = success;
        this.api = api;
    }
}
