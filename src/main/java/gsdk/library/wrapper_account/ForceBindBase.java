/*
 * Turns a successful authorization into a force-bind request. onSuccess saves the Bundle's
 * access_token and net_type, then calls oneForceBindLogin with a task that forwards its result to
 * the subclass's onBindSuccess, or to onBindError after getForceBindErrorResponse. An
 * authorization failure goes through handleAuthError and then onBindError instead. Once cancel
 * sets the volatile cancelled flag, both paths are blocked.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

public abstract class ForceBindBase extends BaseCallbackHandler implements BindCallback2 {

    protected AccountApi2 accountApi;
    private Context appContext;
    private volatile boolean cancelled;
    private String bindParam;

    private String accessToken;
    private String netType;

    private ForceBindTask bindCallback;

    /**
     * Passed unchanged as the flag argument of oneForceBindLogin.
     */
    private static final int FORCE_BIND_FLAG = 1;


    public ForceBindBase(Context context, String bindParam) {
        this.appContext = context;
        this.accountApi = AccountApiFactory.createBDAccountApi(appContext);
        this.cancelled = false;
        this.bindParam = bindParam;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (!cancelled) {
            saveSession(bundle);
            final ForceBindBase self = this;
            bindCallback = new ForceBindTask() {
                @Override
                public void onSuccess(NetworkErrorHelper<MobileBindInfo> result) {
                    self.onBindSuccess(result);
                }

                @Override
                public void onError(NetworkErrorHelper<MobileBindInfo> result, int errorCode) {
                    // netType is read when the error arrives, so it holds the value saved by the
                    // onSuccess that started this request.
                    self.onBindError(self.getForceBindErrorResponse(result, self.netType));
                }
            };
            accountApi.oneForceBindLogin(accessToken, netType, bindParam, FORCE_BIND_FLAG, bindCallback);
        }

    }

    @Override
    public void onError(AuthError error) {
        if (!cancelled) {
            handleAuthError(error);
            onBindError(error);
        }
    }

    /**
     * If called before onSuccess, the request is never sent; if called after, the in-flight task
     * is also cancelled.
     */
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
