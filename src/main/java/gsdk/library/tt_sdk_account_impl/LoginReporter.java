/*
 * Static builders for the account flows' analytics events. Each event starts from base, which adds
 * the login id and UI flag when the config service exists. Its own keys are then added through
 * put, and send passes it to IMainInternalService.sendLog. Nothing is queued: a missing config
 * service just leaves out the shared keys, and a missing main service drops the event.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event-log events of the account flows (the login and its result, the switch of accounts), sent through
 * IMainInternalService.sendLog with the login id and the UI flag of the current login.
 */
public class LoginReporter {

    /** "code:message", the extra message that the failure events carry; null when both are empty. */
    public static String combineExtraMsg(Object code, String message) {
        // Only a null code and a null message together give null; one null still yields text.
        // Example: code 500 with a null message gives "500:null", and a null code with "x" gives
        // "null:x".
        if (code == null && message == null) {
            return null;
        }
        return code + ":" + message;
    }

    /** A login starts: its way (platform name), whether an account was there (1) or not (0), and its type. */
    public static void sendLogin(String loginWay, int hasAccount, String extraWay, boolean isBind, String bindWay,
                                 String loginType) {
        // hasAccount is passed as the given number, while isBind becomes 1 or 0, so flags are
        // stored as integers.
        JSONObject params = base();
        put(params, "login_way", loginWay);
        put(params, "has_account", hasAccount);
        put(params, "extra_way", extraWay);
        put(params, "is_bind", isBind ? 1 : 0);
        put(params, "bind_way", bindWay);
        put(params, "login_type", loginType);
        send("gsdk_login", params);
    }

    /** The result of a login: null error code and message for success. */
    public static void sendLoginRes(String errorCode, String errorMsg, String loginWay, String loginType) {
        JSONObject params = base();
        // The result comes from errorCode alone, so a null code means success even when a message
        // is given.
        put(params, "result", errorCode == null ? "success" : "fail");
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        put(params, "login_way", loginWay);
        put(params, "login_type", loginType);
        send("gsdk_login_result", params);
    }

    /**
     * Carries both the SDK's code and the underlying one. errorCode is an Object, so numeric and
     * text codes both fit; extraMsg can be built with combineExtraMsg.
     */
    public static void sendLoginFail(String loginWay, String gsdkCode, Object errorCode, String errorMsg,
                                     String extraMsg, String logId, String loginType) {
        JSONObject params = base();
        put(params, "login_way", loginWay);
        put(params, "gsdk_error_code", gsdkCode);
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        put(params, "extra_msg", extraMsg);
        put(params, "log_id", logId);
        put(params, "login_type", loginType);
        send("gsdk_login_fail", params);
    }

    public static void sendSwitchLoginBegin() {
        // Carries only the shared keys.
        send("gsdk_switch_login_begin", base());
    }

    public static void sendSwitchLoginCheckResult(boolean isLogin) {
        JSONObject params = base();
        // isLogin is sent as 1 or 0.
        put(params, "is_login", isLogin ? 1 : 0);
        send("gsdk_switch_login_check", params);
    }

    public static void sendSwitchLoginLogoutCurrentResult(boolean success, String errorCode, String errorMsg) {
        JSONObject params = base();
        put(params, "result", success ? "success" : "fail");
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        send("gsdk_switch_login_logout_current", params);
    }

    // ---- the age gate and the account code

    /** The age gate's "age limit not met" dialog was shown. */
    public static void sendAgeGateShowNotSatisfyDialog() {
        send("gsdk_age_gate_not_satisfy_show", base());
    }

    /** The player quit at the age gate's "age limit not met" dialog. */
    public static void sendAgeGateNotSatisfyDialogQuit() {
        send("gsdk_age_gate_not_satisfy_quit", base());
    }

    /** An account code operation's result (event name per operation): success, or the error code and message. */
    public static void sendAccountCodeOperationResult(String event, boolean success, String errorCode, String errorMsg) {
        JSONObject params = base();
        // Here success is 0 and failure 1, unlike the "success" and "fail" text of the login
        // result events.
        put(params, "result", success ? 0 : 1);
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        send(event, params);
    }

    /** The sign-in (passport) server's answer to an authorised login: null code and message for success. */
    public static void sendAuthorizedPassportLoginRes(String errorCode, String errorMsg, long duration) {
        JSONObject params = base();
        put(params, "result", errorCode == null ? "success" : "fail");
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        // duration is sent as given, in whatever unit the caller measured.
        put(params, "duration", duration);
        send("gsdk_passport_login_result", params);
    }

    /** The "bind the guest account?" question was shown. */
    public static void guestBindShow() {
        send("gsdk_guest_bind_show", base());
    }

    /** The player's answer to the guest bind question: 1 bind, 2 go on without. */
    public static void sendVisitorBindShow(int choice) {
        JSONObject params = base();
        // choice is not checked, so values other than 1 and 2 are sent as they are.
        put(params, "choice", choice);
        send("gsdk_visitor_bind_choice", params);
    }

    /** The result (1 success, 2 failure) of binding the guest account to the account of bindType. */
    public static void rebindResult(int result, String errorCode, String errorMsg, int bindType) {
        JSONObject params = base();
        // result is not checked either.
        put(params, "result", result);
        put(params, "error_code", errorCode);
        put(params, "error_msg", errorMsg);
        put(params, "bind_type", bindType);
        send("gsdk_rebind_result", params);
    }

    /**
     * A new object for every event, so events never share keys.
     */
    private static JSONObject base() {
        JSONObject params = new JSONObject();
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (config != null) {
            put(params, "login_id", config.getLoginId());
            put(params, "ui_flag", config.getUiFlag());
        }
        return params;
    }

    /**
     * Wraps JSONObject.put so callers need no try. A non-finite double throws; the exception is
     * only printed and the key stays unset. A null value removes the key, so null codes and
     * messages are simply absent from the event.
     */
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Dropped when the main service is not registered. */
    private static void send(String event, JSONObject params) {
        // The main service is looked up for each event, so events sent before it registers are
        // lost, not held.
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (main != null) {
            main.sendLog(event, params);
        }
    }
}
