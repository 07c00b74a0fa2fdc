/*
 * A handler answers the call through sendResult or reply, and both build the same detail object
 * and evaluate it as an event script in the WebView. The callback id and method are fixed at
 * construction, so one context answers exactly one call id, and replying twice sends two events
 * with that id. getContext searches the chain of context wrappers for the hosting Activity.
 */
package gsdk.library.wrapper_jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context of one bridge call from a page in a WebView: the WebView (whose URL the privilege
 * check reads), its activity, and the answer, which goes back to the page as the event
 * JsBridgeRegistry.RESULT_EVENT with the call's callback id, the result's code, message and data.
 */
public class WebBridgeContext implements JsBridgeContext {
    private final WebView webView;
    private final String callbackId;
    private final String method;

    public WebBridgeContext(WebView webView, String callbackId, String method) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.method = method;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getMethod() {
        return method;
    }

    /** The activity that shows the WebView, else the WebView's own context. */
    @Override
    public Context getContext() {
        Context context = webView.getContext();
        // Walks down base contexts until it reaches an Activity, and stops on a null base or on a
        // wrapper whose base is itself, which would otherwise loop forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return context instanceof Activity ? context : webView.getContext();
    }

    @Override
    public void sendResult(BridgeResponse response) {
        reply(response);
    }

    /** Answers the call with any bridge result (BridgeResponse or GsdkBridgeResult). */
    public void reply(GsdkBridgeResult result) {
        JSONObject detail = new JSONObject();
        try {
            detail.put("__callback_id", callbackId);
            detail.put("func", method);
            detail.put("code", result.getCode());
            // A null message or null data becomes an empty string or an empty object, so the page
            // always receives all five keys.
            detail.put("msg", result.getMessage() == null ? "" : result.getMessage());
            detail.put("data", result.getData() == null ? new JSONObject() : result.getData());
        } catch (JSONException e) {
            // the keys are plain strings
        }
        final String script = JsBridgeRegistry.eventScript(JsBridgeRegistry.RESULT_EVENT, detail);
        // evaluateJavascript is called on the main thread: a caller already there gets the script
        // evaluated at once, and any other thread posts it to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
