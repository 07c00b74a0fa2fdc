/*
 * Exposes two JavaScript bridge calls, both of which receive the page's whole parameter object
 * through the "__all_params__" key. executeCustomCallback passes that object to a callback
 * registered on WebViewService and answers asynchronously through the context. sendLogV3
 * synchronously reports an analytics event and returns a result whose code field is 1 or 0.
 */
package gsdk.impl.webview.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.ss.android.common.lib.AppLogNewUtils;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

public class AnalyticsBridgeMethod extends BaseBridgeMethod {
    private static final String TAG = "l";

    protected AnalyticsBridgeMethod(@NotNull PrivilegeChecker callback) {
        super(callback);
    }

    /**
     * The no-argument constructor binds the shared SafeUrlChecker instance as the privilege
     * checker.
     */
    public AnalyticsBridgeMethod() {
        this(SafeUrlChecker.INSTANCE);
    }

    @BridgeMethod("executeCustomCallback")
    public void executeCustomCallback(@BridgeContext JsBridgeContext context, @BridgeParam(value = "__all_params__") JSONObject params) {

        WebViewService.logUtil.d("executeCustomCallback", String.valueOf(params));

        JSONObject resultJson = new JSONObject();

        // The callback is read from WebViewService twice. When it is present, success with an
        // empty object is sent after onExecute returns; when it is missing, an error response is
        // sent instead.
        if (WebViewService.Companion.getExecuteCustomCallback() != null) {
            WebViewService.Companion.getExecuteCustomCallback().onExecute(params);
            context.respond(BridgeMethodResult.Companion.success(resultJson, "success"));
        } else {
            context.respond(BridgeMethodResult.Companion.error("executeCustomCallback is null"));
        }

    }

    @BridgeMethod(value = "sendLogV3", sync = "SYNC")
    public BridgeMethodResult sendLogV3(@BridgeContext JsBridgeContext context, @BridgeParam(value = "__all_params__") JSONObject params) {
        Timber.tag(TAG).d("sendLogV3", String.valueOf(params));

        JSONObject resultJson = new JSONObject();
        try {
            // The code is 1 whenever reportEvent returns true, which happens for any non-null
            // activity even if no event was sent. Any exception while building the result returns
            // an error that carries the partly filled object.
            if (reportEvent(context.getActivity(), params)) {
                resultJson.put("code", 1);
            } else {
                resultJson.put("code", 0);
            }
        } catch (Exception e) {
            return BridgeMethodResult.Companion.error("error", resultJson);
        }

        return BridgeMethodResult.Companion.success(resultJson, "success");
    }

    /**
     * Returns false only for a null context. Event parameters arrive as a JSON string under
     * "params": an empty string logs nothing, and a string that fails to parse only prints the
     * exception, yet true is still returned. Example: {"event":"a","params":"{\"k\":1}"} logs
     * event "a" with {k:1}.
     */
    private boolean reportEvent(Context context, JSONObject params) {
        if (context == null) {
            return false;
        }
        String event =params.optString("event");
        String eventParams =params.optString("params");
        if (!TextUtils.isEmpty(eventParams)) {
            try {
                JSONObject jsonObject = new JSONObject(eventParams);
                AppLogNewUtils.onEventV3(event, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
