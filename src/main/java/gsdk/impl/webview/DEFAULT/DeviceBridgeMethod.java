/*
 * Provides two device bridge calls. A synchronous call copies text supplied by the page to the
 * clipboard after checking privilege through the injected checker. An asynchronous call reports
 * graphics details read from DeviceInfo2 through the context. Clipboard failures come back as code
 * 0 inside a success result, not as errors.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.sdk.module.utils.ClipboardUtils;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;
import gsdk.library.wrapper_utility.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DeviceBridgeMethod extends BaseBridgeMethod {
    private static final String TAG = "m";

    protected DeviceBridgeMethod(@NotNull PrivilegeChecker callback) {
        super(callback);
    }

    public DeviceBridgeMethod() {
        this(SafeUrlChecker.INSTANCE);
    }

    @BridgeMethod(value = "setClipboardData", sync = "SYNC")
    @NotNull
    public BridgeMethodResult setClipboardDataBridge(@BridgeContext JsBridgeContext context,
                                                    @BridgeParam(value = "content") String contentParam,
                                                    @BridgeParam(value = "__all_params__") JSONObject allParams) {

        WebViewService.logUtil.i("setClipboardDataBridge", "content: "+contentParam);

        // A denied check returns an error result with the message "noPrivilege" before the
        // activity or the content is touched.
        if (!callback.checkPrivilege(context)) {
            return BridgeMethodResult.Companion.error("noPrivilege", new JSONObject());
        }

        JSONObject resultJson = new JSONObject();

        // Stays 0 when there is no activity, the content is empty or null, or the clipboard call
        // throws a RuntimeException. Only a completed setText sets it to 1.
        int result = 0;

        try {
            Activity activity = context.getActivity();

            if (activity != null && !StringUtils.isEmpty(contentParam)) {
                ClipboardUtils.INSTANCE.setText(activity, "", contentParam);
                result = 1;
            }
        } catch (RuntimeException e) {
            // do nothing
        }

        try {
            resultJson.put("code", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is success whatever the value of result, so callers must read the code field.
        return BridgeMethodResult.Companion.success(resultJson, "success");
    }

    @BridgeMethod("getGpuInfo")
    @NotNull
    public void getGpuInfo(@BridgeContext JsBridgeContext context){

        WebViewService.logUtil.i("getGPUInfo", "getGPUInfo");

        // This check uses SafeUrlChecker.INSTANCE directly, so a checker passed to the protected
        // constructor does not apply here. A denial answers with an unknown result.
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(context)) {
            context.respond(BridgeMethodResult.Companion.unknown());
            return;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("deviceVendor", DeviceInfo2.getDeviceVendor());
            object.put("deviceModel", DeviceInfo2.getDeviceModel());
            object.put("supportVersion", DeviceInfo2.getSupportVersion());
            object.put("maxTextureSize", DeviceInfo2.getMaxTextureSize());
            object.put("glslVersion", DeviceInfo2.getGlslVersion());

            // The response is sent only after all five fields are written. A JSONException instead
            // answers with an error carrying whatever fields were written so far.
            context.respond(BridgeMethodResult.Companion.success(object, "success"));
        } catch (JSONException e) {
            context.respond(BridgeMethodResult.Companion.error("JSONException", object));
            Timber.e("getGPUInfo", e.getLocalizedMessage());
        }
    }
}
