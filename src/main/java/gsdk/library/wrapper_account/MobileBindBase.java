/*
 * Turns a successful authorization into a mobile-bind request. The final onSuccess saves
 * access_token and net_type from the Bundle, then calls oneBindMobile with the stored extra
 * parameters and a BindTask. That task forwards to onBindSuccess, or through getBindErrorResponse
 * to onBindError. An authorization failure passes through handleAuthError and then onBindError.
 * Because onSuccess and onError are final, subclasses supply only the MobileBindCallback methods.
 * cancel sets a volatile flag and cancels any running task.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

public abstract class MobileBindBase extends BaseCallbackHandler implements MobileBindCallback {

    protected AccountApi2 accountApi;
    private Context appContext;
    private volatile boolean cancelled;
    private String extraString;
    private int extraInt;
    private Map extraMap;

    private String accessToken;
    private String netType;

    private BindTask bindCallback;

    public MobileBindBase(Context context) {
        this.appContext = context.getApplicationContext();
        this.accountApi = AccountApiFactory.createBDAccountApi(appContext);
        this.cancelled = false;
        // These defaults are used when setExtraParams is never called, and extraMap stays null in
        // that case.
        this.extraString = "";
        this.extraInt = 0;
    }

    /**
     * The values are read when onSuccess builds the request, so this must run before then to have
     * any effect.
     */
    public void setExtraParams(String extraString, int extraInt, Map extraMap) {
        this.extraString = extraString;
        this.extraInt = extraInt;
        this.extraMap = extraMap;
    }

    @Override
    public final void onSuccess(Bundle bundle) {

        if (!cancelled) {
            saveSession(bundle);
            final MobileBindBase self = this;
            bindCallback = new BindTask() {

                @Override
                public void onSuccess(NetworkErrorHelper<BindInfo> result) {
                    self.onBindSuccess(result);
                }

                @Override
                public void onError(NetworkErrorHelper<BindInfo> result, int errorCode) {
                    self.onBindError(self.getBindErrorResponse(result, self.netType));
                }
            };
            accountApi.oneBindMobile(accessToken, netType, extraString, extraInt, extraMap, bindCallback);
        }
    }

    @Override
    public final void onError(AuthError error) {
        if (!cancelled) {
            handleAuthError(error);
            onBindError(error);
        }
    }

    @Override
    public JSONObject onSendEvent() {
        return null;
    }

    public void cancel() {
        cancelled = true;
        if (bindCallback != null) {
            bindCallback.cancel();
        }
    }

    private void saveSession(Bundle bundle) {
        this.accessToken = bundle.getString("access_token");
        this.netType = bundle.getString("net_type");
    }
}
