/*
 * Exposes host actions to scripts in a web page through the JS bridge. Each annotated method logs
 * its arguments, asks SafeUrlChecker to check the caller's privilege, and returns unknown when
 * that check fails. Otherwise a private helper casts the bridge context's activity, returns
 * without acting when there is no Activity or it is finishing, and forwards to the WebViewCallback
 * held by a weak reference. Most replies are success with a JSON object holding code 1 whatever
 * the helper did; only close and openUrlScheme can report an error. The weak reference keeps this
 * bridge from holding the callback alive.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.module.webview.WebViewService;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可供前端调用的宿主接口，处理桥协议。
 */

public class WebViewBridge {

    /**
     * Can read back null once the callback has been collected; of the helpers, only closeActivity
     * checks for that.
     */
    private WeakReference<WebViewCallback> handlerRef = null;

    public WebViewBridge(WebViewCallback handler) {
        handlerRef = new WeakReference<>(handler);
    }

    /**
     * Unlike every other method here, close is declared with public privilege rather than
     * protected.
     */
    @BridgeMethod(value = "close", sync = "SYNC", privilege = "public")
    @NotNull
    public BridgeMethodResult close(@BridgeContext JsBridgeContext bridgeContext) {
        WebViewService.logUtil.i("close", "close");
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        // closeActivity returns false for both a missing Activity and one already finishing, so
        // the "context is null" message covers both cases.
        if (closeActivity((Activity) bridgeContext.getActivity())) {
            return BridgeMethodResult.Companion.success(new JSONObject(), "success");
        } else {
            return BridgeMethodResult.Companion.error(("context is null"), new JSONObject());
        }
    }

    /**
     * Reports success with code 1 even when no page was opened, because loadUrlWithTitle returns
     * nothing and swallows exceptions.
     */
    @BridgeMethod(value = "open", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult open(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.i("open", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        loadUrlWithTitle(args, (Context) bridgeContext.getActivity());

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    @BridgeMethod(value = "openUrlScheme", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult openUrlScheme(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.i("openUrlScheme", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        // Only the exact string "success" from the callback counts as success; any other text
        // becomes the error message.
        String runUrlResult = runUrlScheme(args, (Context) bridgeContext.getActivity());

        JSONObject data = new JSONObject();
        if ("success".equals(runUrlResult)) {
            try {
                data.put("code", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return BridgeMethodResult.Companion.success(data, "success");
        } else {
            try {
                data.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, a callback result of "not installed" yields an error with that message
            // and code 0, while a missing or finishing Activity yields an error with an empty
            // message.
            return BridgeMethodResult.Companion.error(runUrlResult, data);
        }
    }

    /**
     * The arguments are only logged; showNavBarView takes no options from them.
     */
    @BridgeMethod(value = "view.setNavBarVisible", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult showNavBar(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.d("showNavBar", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        showNavBarView((Context) bridgeContext.getActivity());

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * As with showNavBar, the arguments are only logged and not passed on.
     */
    @BridgeMethod(value = "view.setNavBarInvisible", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult hideNavBar(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.d("hideNavBar", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        hideNavBarView((Context) bridgeContext.getActivity());

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * Only the "url" field of the arguments reaches the callback, as an empty string when absent.
     */
    @BridgeMethod(value = "view.showEditor", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult showEditor(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.d("showEditor", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        showEditorView((Context) bridgeContext.getActivity(), args);

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * The "enable" field defaults to true, so an empty argument object enables the title bar.
     */
    @BridgeMethod(value = "view.enableTitleBar", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult enableTitleBar(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.d("enableTitleBar", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        applyTitleBarEnabled((Context) bridgeContext.getActivity(), args);

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * Same rule as enableTitleBar: a missing "enable" field means enabled.
     */
    @BridgeMethod(value = "view.enableNavBar", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult enableNavBar(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.d("enableNavBar", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        applyNavBarEnabled((Context) bridgeContext.getActivity(), args);

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * A missing "orientation" field is passed to the callback as an empty string; interpreting it
     * is left to the callback.
     */
    @BridgeMethod(value = "view.setOrientation", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult setOrientation(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.i("setOrientation", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        applyOrientation((Context) bridgeContext.getActivity(), args);

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * The "url" field is passed on as an empty string when absent; the reply is success either
     * way.
     */
    @BridgeMethod(value = "view.openByOutBrowser", sync = "SYNC", privilege = "protected")
    @NotNull
    public BridgeMethodResult openUrlByOutBrowser(@BridgeContext JsBridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject args) {
        WebViewService.logUtil.i("openUrlByOutBrowser", String.valueOf(args));
        if (!SafeUrlChecker.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeMethodResult.Companion.unknown();
        }

        openExternalUrl((Context) bridgeContext.getActivity(), args);

        JSONObject data = new JSONObject();
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeMethodResult.Companion.success(data, "success");
    }

    /**
     * Shares the pattern of the other helpers: no Activity or a finishing Activity means the call
     * is silently skipped.
     */
    private void applyOrientation(Context context, JSONObject args) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        // The callback is used without a null check, unlike in closeActivity.
        if (!activity.isFinishing()) {
            handler.setOrientation(args.optString("orientation", ""));
        }
    }

    private void openExternalUrl(Context context, JSONObject args) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.openByOutBrowser(args.optString("url"));
        }
    }

    private void applyTitleBarEnabled(Context context, JSONObject args) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.enableTitleBar(args.optBoolean("enable", true));
        }
    }

    private void applyNavBarEnabled(Context context, JSONObject args) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.enableNavBar(args.optBoolean("enable", true));
        }
    }

    /**
     * Returns true only when the Activity was live and a close was issued, either through the
     * callback or by finishing the Activity directly.
     */
    private boolean closeActivity(Activity context) {
        if (null == context) {
            return false;
        }
        WebViewCallback handler = handlerRef.get();
        if (!context.isFinishing()) {
            // Prefers the callback's close so the host can react; finish is the fallback once the
            // callback is gone.
            if (null != handler) {
                handler.close();
            } else {
                context.finish();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every exception, including one raised inside the callback's open, is caught and dropped, so
     * the caller still replies success.
     */
    private void loadUrlWithTitle(JSONObject args, Context context) {
        try {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (null == activity) {
                return;
            }
            WebViewCallback handler = handlerRef.get();
            if (!activity.isFinishing()) {
                // Missing "url" or "title" fields reach the callback as empty strings.
                handler.open(args.optString("url"), args.optString("title"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the callback's result, or an empty string when there is no Activity, the Activity is
     * finishing, or an exception is caught.
     */
    private String runUrlScheme(JSONObject args, Context context) {
        try {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (null == activity) {
                return "";
            }
            WebViewCallback handler = handlerRef.get();
            if (!activity.isFinishing()) {
                return handler.openUrlScheme(args.optString("url"));
            }
        } catch (Exception e) {
        }
        // Reached both after a caught exception and when the Activity is finishing, which
        // openUrlScheme reports as an error.
        return "";
    }

    /**
     * Takes no arguments beyond the context; the callback decides how to show the bar.
     */
    private void showNavBarView(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.showNavBar();
        }
    }

    private void hideNavBarView(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.hideNavBar();
        }
    }

    /**
     * The url is read with optString, so a missing field reaches showEditor as an empty string.
     */
    private void showEditorView(Context context, JSONObject args) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (null == activity) {
            return;
        }
        WebViewCallback handler = handlerRef.get();
        if (!activity.isFinishing()) {
            handler.showEditor(args.optString("url"));
        }
    }
}
