/*
 * register() builds one body from the header and sends it to each register address in order,
 * handing every parsed reply to the subclass's handleRegister before checking it. It returns the
 * first reply with valid ids. If none is valid, it rethrows the last exception, or returns null
 * when no attempt threw. setUserInfo supplies an optional user_info field that is read on each
 * call.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the register request: a JSON body {"magic_tag", "header", "_gen_time"} posted to the
 * register addresses in turn, through NetworkClient, until one answers with ids. Each reply
 * is handed to handleRegister, where a subclass can act on it.
 */
abstract class RegisterBase implements RegisterHandler {

    protected final Context context;
    /**
     * Reported by isAsync(); RegisterEngine reads it to choose between posting the round to its
     * own thread and running it inline.
     */
    private final boolean async;
    /**
     * Set by setUserInfo(): the user info sent with each request until replaced.
     */
    private volatile String userInfo;

    RegisterBase(Context context, boolean async) {
        this.context = context;
        this.async = async;
    }

    @Override
    public boolean isAsync() {
        return async;
    }

    void setUserInfo(String params) {
        userInfo = params;
    }

    /**
     * The service is told to drop the token by the next request carrying none; here the handler
     * only notes it, and the caller removes the stored copy.
     */
    void clearDeviceToken(Context ctx, String deviceToken) {
        // Only whether a token was given is logged, not its value.
        Logger.debug("DeviceRegister", "device token cleared: " + !TextUtils.isEmpty(deviceToken));
    }

    @Override
    public RegisterResult register(JSONObject header) throws Exception {
        String[] urls = DeviceRegister.getRegisterUrls();
        if (urls == null || urls.length == 0) {
            throw new IllegalStateException("no register url");
        }
        JSONObject body = new JSONObject();
        body.put("magic_tag", "ss_app_log");
        body.put("header", header);
        // The body is built once, so every address gets the same payload and the same _gen_time.
        body.put("_gen_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(userInfo)) {
            body.put("user_info", userInfo);
        }
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        Map<String, String> tokenHeaders = DeviceRegisterManager.getDeviceTokenHeaders();
        // The token headers are attached only when x-tt-dt is non-empty; in that case every entry
        // of the map goes along.
        if (tokenHeaders != null && !TextUtils.isEmpty(tokenHeaders.get("x-tt-dt"))) {
            headers.putAll(tokenHeaders);
        }
        Exception last = null;
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                String reply = NetworkClient.post(NetworkClient.addCommonParams(url, false), data, false,
                        "application/json; charset=utf-8", false, headers, false, false);
                if (FilterConfig.isDebug()) {
                    Logger.debug("DeviceRegister", "register " + url + " -> " + reply);
                }
                // An empty reply moves on to the next address without being recorded as a failure.
                if (TextUtils.isEmpty(reply)) {
                    continue;
                }
                RegisterResult result = new RegisterResult(new JSONObject(reply));
                // Called for every parsed reply, valid or not; errors the subclass reports through
                // the callback are only logged.
                handleRegister(new TaskCallback() {
                    @Override
                    void onError(String msg) {
                        Logger.warn("DeviceRegister", "register handler: " + msg);
                    }
                }, result);
                if (result.isValid()) {
                    return result;
                }
            } catch (Exception e) {
                last = e;
                Logger.warn("DeviceRegister", "register " + url + " failed: " + e);
            }
        }
        // Example: address one throws and address two answers without ids, so the first exception
        // is thrown. Null comes back only when every attempt answered empty or without ids and
        // none threw.
        if (last != null) {
            throw last;
        }
        return null;
    }

    protected abstract void handleRegister(TaskCallback callback, RegisterResult result);
}
