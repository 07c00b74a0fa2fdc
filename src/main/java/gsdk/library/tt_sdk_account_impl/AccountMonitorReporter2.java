/*
 * Builds the three JSON objects of each monitor event and hands them to the SDK monitor service.
 * The private success and fail helpers give most events one shape. success puts the way into
 * category and the user id into extra. fail puts status into category under error_code, puts the
 * string code, message and stage into extra, and always sends duration 0. The public methods fix
 * the event name and way for each flow, and a few build their objects by hand to add user ids,
 * platform codes or connected users.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor reports of the account flows (logins, visitor binds, last-account logins), sent as monitor events
 * through ISdkMonitorLogService: category {"status": 0 success / 1 failure, ...}, metric {"duration": ms} and
 * an extra object with the user id or the error.
 */
public class AccountMonitorReporter2 {
    /**
     * Event names. Login, visitor bind, auto login and phone bind each have one, so a flow's
     * success and failure reports share a single event.
     */
    private static final String LOGIN_MONITOR = "gsdk_account_login_monitor";
    private static final String VISITOR_BIND_MONITOR = "gsdk_account_visitor_bind_monitor";
    private static final String LAST_ACCOUNT_MONITOR = "gsdk_account_last_account_login";
    private static final String AUTO_LOGIN_MONITOR = "gsdk_account_auto_login";
    private static final String AUTO_LOGIN_PASSPORT_MONITOR = "gsdk_account_auto_login_passport";
    private static final String PHONE_BIND_VISITOR_MONITOR = "gsdk_account_phone_bind_visitor";

    /** Drops the report when the monitor service is not registered. */
    public static void reportMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        // The service is looked up on every report, so one registered later is used from then on.
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorEvent(serviceName, category, metric, extra);
        }
    }

    /**
     * Builds {"status": status}; callers then add way or error_code to it.
     */
    public static JSONObject categoryObject(int status) {
        JSONObject category = new JSONObject();
        put(category, "status", status);
        return category;
    }

    /**
     * Failure reports pass 0 here, so their duration metric never carries a real time.
     */
    public static JSONObject metricObject(long duration) {
        JSONObject metric = new JSONObject();
        put(metric, "duration", duration);
        return metric;
    }

    public static JSONObject successExtraObject(long userId) {
        JSONObject extra = new JSONObject();
        put(extra, "user_id", userId);
        return extra;
    }

    /**
     * A null errorMsg or loginWay leaves that key out, because JSONObject.put with a null value
     * removes the name; the friend-chain and connect-account failures pass null for loginWay.
     */
    public static JSONObject failExtraObject(int errorCode, String errorMsg, String loginWay) {
        JSONObject extra = new JSONObject();
        put(extra, "error_code", errorCode);
        put(extra, "error_msg", errorMsg);
        put(extra, "login_way", loginWay);
        return extra;
    }

    /**
     * JSONException arises only for a null key or a non-finite number. It is printed and the key
     * skipped, so the report still goes out.
     */
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * e.g. success(LOGIN_MONITOR, 42, "password", 350) sends category {status:0, way:"password"},
     * metric {duration:350} and extra {user_id:42}.
     */
    private static void success(String serviceName, long userId, String way, long duration) {
        JSONObject category = categoryObject(0);
        put(category, "way", way);
        reportMonitor(serviceName, category, metricObject(duration), successExtraObject(userId));
    }

    /**
     * Two codes with one key: status (an int) goes into category as error_code, and errorCode (a
     * string) goes into extra as error_code. e.g. fail(n, 1, "-5", "bad", "password", "login")
     * gives category {status:1, way:"password", error_code:1} and extra {error_code:"-5",
     * error_msg:"bad", stage:"login"}.
     */
    private static void fail(String serviceName, int status, String errorCode, String errorMsg, String way, String stage) {
        JSONObject category = categoryObject(1);
        put(category, "way", way);
        put(category, "error_code", status);
        JSONObject extra = new JSONObject();
        put(extra, "error_code", errorCode);
        put(extra, "error_msg", errorMsg);
        put(extra, "stage", stage);
        reportMonitor(serviceName, category, metricObject(0), extra);
    }

    public static void lastAccountSuccessMonitor(long userId, String loginWay, long duration) {
        success(LAST_ACCOUNT_MONITOR, userId, loginWay, duration);
    }

    /**
     * Unlike fail, the int code goes into extra with login_way and user_id, and category carries
     * only status 1.
     */
    public static void lastAccountFailMonitor(long userId, int errorCode, String errorMsg, String loginWay) {
        JSONObject extra = failExtraObject(errorCode, errorMsg, loginWay);
        put(extra, "user_id", userId);
        reportMonitor(LAST_ACCOUNT_MONITOR, categoryObject(1), metricObject(0), extra);
    }

    public static void authLoginSuccessMonitor(long userId, String bindWay, long duration) {
        success(LOGIN_MONITOR, userId, bindWay, duration);
    }

    public static void authLoginFailMonitor(int status, String errorCode, String errorMsg, String bindWay, String stage) {
        fail(LOGIN_MONITOR, status, errorCode, errorMsg, bindWay, stage);
    }

    public static void phonePasswordLoginSuccessMonitor(long userId, long duration) {
        // The phone logins fix the way string to "password" or "verify_code", for success and
        // failure alike.
        success(LOGIN_MONITOR, userId, "password", duration);
    }

    public static void phoneCodeLoginSuccessMonitor(long userId, long duration) {
        success(LOGIN_MONITOR, userId, "verify_code", duration);
    }

    public static void phonePasswordLoginFailMonitor(int status, String errorCode, String errorMsg, String stage) {
        fail(LOGIN_MONITOR, status, errorCode, errorMsg, "password", stage);
    }

    public static void phoneCodeLoginFailMonitor(int status, String errorCode, String errorMsg, String stage) {
        fail(LOGIN_MONITOR, status, errorCode, errorMsg, "verify_code", stage);
    }

    public static void authVisitorBindSuccessMonitor(long userId, String bindWay, long duration) {
        success(VISITOR_BIND_MONITOR, userId, bindWay, duration);
    }

    public static void authVisitorBindFailMonitor(int status, int errorCode, String errorMsg, String bindWay) {
        // The int code is turned into a string for extra, and the stage is always bind_visitor.
        fail(VISITOR_BIND_MONITOR, status, String.valueOf(errorCode), errorMsg, bindWay, "bind_visitor");
    }

    // ---- the third-party flows: friend chain and connected accounts

    /** The friend-chain permission query answered: its time, the platform and the answer. */
    public static void checkOpenFriendChainSuccess(long duration, int platformCode, boolean hasPermission) {
        // An answered query counts as a success whatever the permission; has_permission in extra
        // tells the answers apart.
        JSONObject category = categoryObject(0);
        put(category, "platform_code", platformCode);
        JSONObject extra = new JSONObject();
        put(extra, "has_permission", hasPermission);
        reportMonitor("gsdk_account_check_open_friend_chain", category, metricObject(duration), extra);
    }

    public static void checkOpenFriendChainFail(int platformCode, int errorCode, String errorMsg) {
        // The code goes into both category and extra, and extra has no login_way because null is
        // passed.
        JSONObject category = categoryObject(1);
        put(category, "platform_code", platformCode);
        put(category, "error_code", errorCode);
        reportMonitor("gsdk_account_check_open_friend_chain", category, metricObject(0), failExtraObject(errorCode, errorMsg, null));
    }

    /** A connected account (connectAccount): the user before, the user after, the connected type, the time. */
    public static void connectAccountSuccessMonitor(long userId, long connectUserId, int userType, long duration) {
        JSONObject category = categoryObject(0);
        put(category, "user_type", userType);
        JSONObject extra = successExtraObject(userId);
        put(extra, "connect_user_id", connectUserId);
        reportMonitor("gsdk_account_connect_account", category, metricObject(duration), extra);
    }

    public static void connectAccountFailMonitor(long userId, long connectUserId, int errorCode, String errorMsg, int userType) {
        // Extra carries both user ids next to the error, so a failure shows which pair of accounts
        // was being connected.
        JSONObject category = categoryObject(1);
        put(category, "user_type", userType);
        put(category, "error_code", errorCode);
        JSONObject extra = failExtraObject(errorCode, errorMsg, null);
        put(extra, "user_id", userId);
        put(extra, "connect_user_id", connectUserId);
        reportMonitor("gsdk_account_connect_account", category, metricObject(0), extra);
    }

    // ---- the auto logins and the sign-in server's logins

    public static void authLoginFailMonitor(int status, String errorCode, String errorMsg, String detailErrorCode,
                                            String detailErrorMsg, String bindWay, String stage) {
        // An overload that folds the detail code and message into error_msg, e.g. "denied (12:
        // expired)". Null details show as the text "null".
        fail(LOGIN_MONITOR, status, errorCode, errorMsg + " (" + detailErrorCode + ": " + detailErrorMsg + ")", bindWay, stage);
    }

    public static void autoLoginSuccessMonitor(long userId, String loginWay, long duration) {
        success(AUTO_LOGIN_MONITOR, userId, loginWay, duration);
    }

    public static void autoLoginFailMonitor(int errorCode, String errorMsg, long userId, String loginWay, String stage) {
        // Same shape as lastAccountFailMonitor, with the stage key added to extra.
        JSONObject extra = failExtraObject(errorCode, errorMsg, loginWay);
        put(extra, "user_id", userId);
        put(extra, "stage", stage);
        reportMonitor(AUTO_LOGIN_MONITOR, categoryObject(1), metricObject(0), extra);
    }

    /**
     * Takes duration before userId, the reverse of the other success methods; it passes both to
     * success in success's own order.
     */
    public static void autoLoginPassportSuccessMonitor(long duration, long userId) {
        success(AUTO_LOGIN_PASSPORT_MONITOR, userId, "passport", duration);
    }

    public static void autoLoginPassportFailMonitor(int errorCode, String errorMsg, long userId, String stage) {
        JSONObject extra = failExtraObject(errorCode, errorMsg, "passport");
        put(extra, "user_id", userId);
        put(extra, "stage", stage);
        reportMonitor(AUTO_LOGIN_PASSPORT_MONITOR, categoryObject(1), metricObject(0), extra);
    }

    public static void phoneBindVisitorSuccessMonitor(long duration) {
        // Always sends user_id 0 with way "phone".
        success(PHONE_BIND_VISITOR_MONITOR, 0, "phone", duration);
    }

    public static void phoneBindVisitorFailMonitor(int status, int errorCode, String errorMsg) {
        fail(PHONE_BIND_VISITOR_MONITOR, status, String.valueOf(errorCode), errorMsg, "phone", "bind_visitor");
    }
}
