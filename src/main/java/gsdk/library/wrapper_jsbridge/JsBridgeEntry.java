/*
 * Holds its WebView weakly and forwards each page call, as the raw message string, to
 * JsBridgeRegistry.INSTANCE.call. WebView runs JavascriptInterface methods on a background thread
 * of its own, so call posts the work to the main looper unless it is already on it.
 */
package gsdk.library.wrapper_jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * What a page sees of the JS bridge: the object JsBridgeRegistry.attach puts on the page's window
 * as JsBridgeRegistry.JS_OBJECT. The page calls
 * {@code GSDKBridge.call(JSON.stringify({func: "getAppInfo", params: {...}, __callback_id: "1"}))}
 * and hears the answer as a JsBridgeRegistry.RESULT_EVENT event on window. The call runs on the
 * main thread.
 */
public class JsBridgeEntry {
    /**
     * A weak reference, so this object does not keep the WebView reachable. Once the view has been
     * collected, calls are dropped.
     */
    private final WeakReference<WebView> webViewRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    JsBridgeEntry(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Only methods with this annotation are visible to the page's script.
     */
    @JavascriptInterface
    public void call(final String message) {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            JsBridgeRegistry.INSTANCE.call(webView, message);
        } else {
            mainHandler.post(() -> JsBridgeRegistry.INSTANCE.call(webView, message));
        }
    }
}
