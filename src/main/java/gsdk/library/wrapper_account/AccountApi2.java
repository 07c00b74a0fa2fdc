/*
 * Wraps the passport calls as Task objects. Each public method builds form params, post turns them
 * into a POST ApiRequest, and a Task is started whose ResultMaker builds the typed result from the
 * ApiResponse. fill copies the common fields, userResult adds the parsed user on success, and
 * helper attaches a data object on success for the one-tap binds. The integer API constants tag
 * each result with its call, and each Task reports its event name and platform through
 * AuthEventReporter.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport calls of the account SDK: login or bind with a platform's access token, the visitor
 * bind and the account switch of the signed-in user, and the one-tap (carrier) login and binds.
 * Each call runs as a PassportApiTask; its result reaches the callback on the main thread.
 */
public class AccountApi2 {
    /**
     * Stored in each result to name the call that made it; quickAuthlogin and quickAuthLoginOnly
     * both go through oneLogin and share API_ONE_LOGIN.
     */
    static final int API_SSO_LOGIN = 10001;
    static final int API_SSO_BIND = 10002;
    static final int API_BIND_VISITOR = 10003;
    static final int API_SWITCH = 10004;
    static final int API_ONE_LOGIN = 10005;
    static final int API_ONE_BIND = 10006;
    static final int API_ONE_FORCE_BIND = 10007;
    static final int API_PROFILE = 10025;

    /**
     * Handed to every Task this class starts.
     */
    private final Context context;

    /**
     * Package-private, so only this package creates instances.
     */
    AccountApi2(Context context) {
        this.context = context;
    }

    /** Logs in to the passport with a platform's access token (expiresIn 0: not known). */
    public void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, long expiresIn,
                                        Map<String, String> extra, LoginApi2.LoginCallback callback) {
        // expiresIn is sent as text, so 3600 becomes "3600". extra goes in first, so it never
        // overrides the four fixed keys.
        Map<String, String> params = ssoParams(platformAppId, platform, accessToken, expiresIn, extra);
        // The platform reaches the Task only for its analytics event.
        new Task<>(context, post(ApiUrls.SSO_LOGIN, params), callback, "passport_oauth_login", platform,
                (success, response) -> userResult(new BindResult(success, API_SSO_LOGIN), response)).start();
    }

    /** Binds a platform's account (by its access token) to the signed-in passport user. */
    public void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, long expiresIn,
                                       Map<String, String> extra, BindApi.BindCallback2 callback) {
        Map<String, String> params = ssoParams(platformAppId, platform, accessToken, expiresIn, extra);
        new Task<>(context, post(ApiUrls.SSO_BIND, params), callback, "passport_oauth_bind", platform,
                (success, response) -> userResult(new BindResult(success, API_SSO_BIND), response)).start();
    }

    /** Binds the device's visitor account to the signed-in passport user. */
    public void bindVisitorAccount(VisitorBindCallback callback) {
        // An empty map is posted and the event's platform is null. The result gets only the common
        // fields, with no parsed user.
        new Task<>(context, post(ApiUrls.BIND_VISITOR, new HashMap<>()), callback, "passport_visitor_bind", null,
                (success, response) -> fill(new VisitorBindResult(success, API_BIND_VISITOR), response)).start();
    }

    /** Switches the passport to another account of this device (by user id). */
    public void switchAuth(String userId, SwitchAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        // to_user_id is the only field; on success the result gets the parsed user, as the SSO
        // calls do.
        params.put("to_user_id", userId);
        new Task<>(context, post(ApiUrls.SWITCH_AUTH, params), callback, "passport_switch_auth", null,
                (success, response) -> userResult(new PassportSwitchResult(success, API_SWITCH), response)).start();
    }

    /** Logs in (or registers) with the carrier's one-tap token of the device's number. */
    public void quickAuthlogin(String accessToken, String netType, Map<String, String> extra, LoginTask callback) {
        oneLogin(ApiUrls.ONE_LOGIN, accessToken, netType, extra, callback);
    }

    /** Logs in with the carrier's one-tap token, without registering a new user. */
    public void quickAuthLoginOnly(String accessToken, String netType, Map<String, String> extra, LoginTask callback) {
        oneLogin(ApiUrls.ONE_LOGIN_ONLY, accessToken, netType, extra, callback);
    }

    /** Binds the device's number (carrier one-tap token) to the signed-in passport user. */
    public void oneBindMobile(String accessToken, String netType, String extraString, int extraInt, Map extraMap,
                              BindTask callback) {
        // The fixed keys come first and extraMap last, so its entries can replace token, net_type,
        // unbind_exist or profile_key.
        Map<String, String> params = oneParams(accessToken, netType, null);
        // extraInt is sent as text, so 1 becomes "1".
        params.put("unbind_exist", String.valueOf(extraInt));
        if (extraString != null && !extraString.isEmpty()) {
            params.put("profile_key", extraString);
        }
        if (extraMap != null) {
            for (Object key : extraMap.keySet()) {
                // Keys and values go through String.valueOf, so a null value is sent as the text
                // "null".
                params.put(String.valueOf(key), String.valueOf(extraMap.get(key)));
            }
        }
        // On success the result's data is the new BindInfo passed in here.
        new Task<>(context, post(ApiUrls.ONE_BIND, params), callback, "passport_one_bind", null,
                (success, response) -> this.<BindInfo>helper(success, API_ONE_BIND, response, new BindInfo())).start();
    }

    /** Binds the device's number to the signed-in user even when it is bound elsewhere (flag 1), and logs in. */
    public void oneForceBindLogin(String accessToken, String netType, String bindParam, int flag, ForceBindTask callback) {
        Map<String, String> params = oneParams(accessToken, netType, null);
        // bindParam is always put, even when null, unlike profile_key in oneBindMobile; flag is
        // sent as text.
        params.put("profile_key", bindParam);
        params.put("force_bind", String.valueOf(flag));
        new Task<>(context, post(ApiUrls.ONE_BIND_LOGIN, params), callback, "passport_one_force_bind", null,
                (success, response) -> this.<MobileBindInfo>helper(success, API_ONE_FORCE_BIND, response,
                        new MobileBindInfo())).start();
    }

    private void oneLogin(String path, String accessToken, String netType, Map<String, String> extra, LoginTask callback) {
        // Both one-tap login paths report the same event name and API_ONE_LOGIN tag.
        new Task<>(context, post(path, oneParams(accessToken, netType, extra)), callback, "passport_one_login", null,
                (success, response) -> {
                    LoginResult2 result = fill(new LoginResult2(success, API_ONE_LOGIN), response);
                    // mUserInfo is set only on success; on failure it keeps whatever
                    // LoginResult2's constructor left.
                    if (success) {
                        result.mUserInfo = parseUser(response);
                    }
                    return result;
                }).start();
    }

    private static Map<String, String> ssoParams(String platformAppId, String platform, String accessToken, long expiresIn,
                                                 Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        // extra goes in first, so the fixed keys win on a clash.
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("platform_app_id", platformAppId);
        params.put("platform", platform);
        params.put("access_token", accessToken);
        params.put("expires_in", String.valueOf(expiresIn));
        return params;
    }

    private static Map<String, String> oneParams(String accessToken, String netType, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("token", accessToken);
        params.put("net_type", netType);
        return params;
    }

    static ApiRequest post(String path, Map<String, String> params) {
        // ApiUrls.url builds the full address from the path; every call in this class is a POST.
        return new ApiRequest.Builder().url(ApiUrls.url(path)).params(params).post();
    }

    static <R extends BaseResult> R fill(R result, ApiResponse response) {
        // The response copies its common fields into the result; response must not be null.
        response.fill(result);
        return result;
    }

    private <D> NetworkErrorHelper<D> helper(boolean success, int api, ApiResponse response, D data) {
        // fill runs for both outcomes; data is attached only on success and otherwise stays at
        // NetworkErrorHelper's default.
        NetworkErrorHelper<D> result = fill(new NetworkErrorHelper<>(success, api), response);
        if (success) {
            result.data = data;
        }
        return result;
    }

    /** A user result: the common fields and, on success, the passport user of the answer. */
    static <R extends BindResult> R userResult(R result, ApiResponse response) {
        fill(result, response);
        // The user is parsed only when fill has marked the result as successful.
        if (result.success) {
            result.userInfo = parseUser(response);
        }
        return result;
    }

    static UserInfo parseUser(ApiResponse response) {
        try {
            // A null data object is replaced by an empty JSONObject before parsing. Any exception
            // is logged and gives null, so a successful result can carry a null user.
            return UserParsers.UserApi.parseUser(response.raw, response.data != null ? response.data : new JSONObject());
        } catch (Exception e) {
            AccountLog.log("AccountApi2", "unreadable user: " + e);
            return null;
        }
    }

    /**
     * Turns the success flag and the answer into the result type; each public method passes a
     * lambda.
     */
    interface ResultMaker<R> {
        R make(boolean success, ApiResponse response);
    }

    /** A passport call whose result is made from the answer; reported as the event with the platform. */
    static final class Task<R extends BaseResult> extends PassportApiTask<R> {
        /**
         * event and platform are kept only for onSendEvent.
         */
        private final String event;
        private final String platform;
        private final ResultMaker<R> maker;

        Task(Context context, ApiRequest request, ApiTask<R, ?> callback, String event, String platform,
             ResultMaker<R> maker) {
            super(context, request, callback);
            this.event = event;
            this.platform = platform;
            this.maker = maker;
        }

        /**
         * All the per-call logic lives in the maker, so this class serves every call type.
         */
        @Override
        protected R buildResult(boolean success, ApiResponse response) {
            return maker.make(success, response);
        }

        @Override
        protected void parseFailure(JSONObject data, JSONObject rawResponse) {
            // the error fields are read from the answer by PassportApiTask
        }

        @Override
        protected void parseSuccess(JSONObject rawResponse, JSONObject data) {
            // the user is read when the result is made
        }

        @Override
        public void onSendEvent(R result) {
            // The third argument is always null here. turingConfig is not declared in this class,
            // so it comes from the superclass.
            AuthEventReporter.onEvent(event, platform, null, result, turingConfig);
        }
    }
}
