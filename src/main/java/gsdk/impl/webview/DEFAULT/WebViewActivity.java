/*
 * Hosts a web page in its own screen and lets the page drive that screen: WebViewBridge calls back
 * into the WebViewCallback methods here to open pages, toggle the bars, show the editor or leave.
 * onCreate fetches the exit and error callbacks from WebViewService, wires the buttons, applies
 * the web settings and clients, and registers the bridge modules. Only after all of that does it
 * load the URL, so the modules are registered before the page starts loading. Main-frame load
 * failures flow through PageClient to reportError and on to the error callback. onDestroy detaches
 * the bridge and the layout watcher, destroys the WebView and fires the exit callback once.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;

import gsdk.library.wrapper_jsbridge.JsBridgeRegistry;
import gsdk.library.wrapper_jsbridge.PageEventSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's web screen: a title bar (back, title, close), the page, an editor row and a navigation
 * bar (back, forward, reload). The page gets the main module's web settings and the SSL-error client,
 * and the JS bridge with this screen's own modules (WebViewBridge, AnalyticsBridgeMethod, setTitle,
 * the page lifecycle) besides the shared ones. A failed load of the page is told to the game's
 * error callback, and closing the screen to its exit callback.
 */
public class WebViewActivity extends Activity implements WebViewCallback {
    /**
     * Intent extra keys read in onCreate: a non-empty title pins the title bar text, the URL is
     * the first page loaded, and the bundle carries options such as the orientation.
     */
    public static final String EXTRA_TITLE = "gsdk_webview_title";
    public static final String EXTRA_URL = "gsdk_webview_url";
    public static final String EXTRA_BUNDLE = "gsdk_webview_bundle";
    /** In the extra bundle: the screen's orientation, as view.setOrientation takes it. */
    public static final String KEY_ORIENTATION = "orientation";
    /** The page's event when the editor's text is sent: {url, text}. */
    public static final String EVENT_EDITOR_SUBMIT = "view.onEditorSubmit";

    private WebView webView;
    private View titleBar;
    private View navBar;
    private View editor;
    private TextView titleView;
    /**
     * True once a title came from the intent or from open(); after that, titles from
     * onReceivedTitle no longer replace it, though the setTitle bridge handler still writes the
     * view.
     */
    private boolean fixedTitle;
    /**
     * Set by enableNavBar. While false, showNavBar does nothing, so the page cannot reveal a bar
     * the host disabled; hideNavBar ignores the flag.
     */
    private boolean navBarEnabled = true;
    /**
     * The url from the last showEditor call, sent back with the editor text. It is null before any
     * call, and submitEditor then sends an empty string.
     */
    private String editorUrl;
    private IExitWebViewCallback exitCallback;
    private IWebViewErrorCodeCallback errorCallback;
    /**
     * Attached to the root view in onCreate and detached first thing in onDestroy.
     */
    private final GlobalLayoutWatcher keyboardWatcher = new GlobalLayoutWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_webview_activity);
        // Both callbacks are read once here and kept for the life of this screen. If either is
        // null, the matching report is skipped.
        exitCallback = WebViewService.Companion.takeExitCallback();
        errorCallback = WebViewService.Companion.takeErrorCallback();

        titleBar = findViewById(R.id.gsdk_webview_title_bar);
        navBar = findViewById(R.id.gsdk_webview_nav_bar);
        editor = findViewById(R.id.gsdk_webview_editor);
        titleView = findViewById(R.id.gsdk_webview_title);
        webView = findViewById(R.id.gsdk_webview_web);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title leaves fixedTitle false, so the page's own title fills the bar.
        fixedTitle = !TextUtils.isEmpty(title);
        titleView.setText(title);
        Bundle extra = getIntent().getBundleExtra(EXTRA_BUNDLE);
        // The orientation is applied only when the bundle carries the key; otherwise
        // setRequestedOrientation is not called here.
        if (extra != null && extra.getString(KEY_ORIENTATION) != null) {
            setOrientation(extra.getString(KEY_ORIENTATION));
        }

        // The title bar's back goes through onBackPressed, so it steps back in the page history
        // before it leaves the screen.
        findViewById(R.id.gsdk_webview_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.gsdk_webview_close).setOnClickListener(v -> close());
        // The nav bar's back and forward move only within the page history and never close the
        // screen.
        findViewById(R.id.gsdk_webview_nav_back).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        findViewById(R.id.gsdk_webview_nav_forward).setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        findViewById(R.id.gsdk_webview_nav_reload).setOnClickListener(v -> webView.reload());
        findViewById(R.id.gsdk_webview_editor_send).setOnClickListener(v -> submitEditor());

        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (main != null) {
            main.generateWebSettings().toSetting(webView);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle) {
                    titleView.setText(pageTitle);
                }
            }
        });

        // attach comes before the register calls, so each module is added to a WebView the
        // registry already holds.
        JsBridgeRegistry registry = JsBridgeRegistry.INSTANCE;
        registry.attach(webView);
        registry.register(new WebViewBridge(this), webView);
        registry.register(new AnalyticsBridgeMethod(), webView);
        // An anonymous subclass with an empty body. Its callback writes page-sent titles to the
        // view whatever fixedTitle says.
        SetTitleBridgeHandler titleHandler = new SetTitleBridgeHandler() {
        };
        titleHandler.setCallback(pageTitle -> titleView.setText(pageTitle));
        registry.register(titleHandler, webView);
        registry.register(new PageLifecycleBridge(), webView);
        WebViewService.Companion.onPageShown(webView);

        // Only the dismiss event acts: the editor row is hidden when the watcher reports its
        // layout dismissed, and layout changes are ignored.
        keyboardWatcher.attach(findViewById(R.id.gsdk_webview_root), null, new LayoutCallback() {
            @Override
            public void onLayoutChanged() {
            }

            @Override
            public void onLayoutDismissed() {
                editor.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        WebViewService.logUtil.i("showWebView", "url: " + url);
        webView.loadUrl(url);
    }

    /** The page's WebView. */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        // A page with history goes back one step; only a page with none, or a WebView not yet
        // found, closes the screen the default way.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is detached and the service told while the WebView is still alive, because
        // destroy() frees it after that.
        keyboardWatcher.detach();
        if (webView != null) {
            JsBridgeRegistry.INSTANCE.detach(webView);
            WebViewService.Companion.onPageClosed(webView);
            webView.destroy();
        }
        super.onDestroy();
        // The field is cleared before onExit runs, so the exit callback fires at most once for
        // this screen.
        if (exitCallback != null) {
            IExitWebViewCallback callback = exitCallback;
            exitCallback = null;
            callback.onExit();
        }
    }

    /**
     * Every main-frame failure is logged. The game gets the WebView's error code (Android's
     * negative ERROR_* values) or the HTTP status, e.g. 404 with "HTTP 404 Not Found".
     */
    private void reportError(int code, String message) {
        WebViewService.logUtil.w("onReceivedError", code + " " + message);
        if (errorCallback != null) {
            errorCallback.onErrorResponse(new GSDKError(code, message));
        }
    }

    /**
     * Sends the editor text to the page as a view.onEditorSubmit event along with the url from
     * showEditor, then clears the input and hides the row and the keyboard. put with string keys
     * and string values raises no JSONException, so the catch stays empty.
     */
    private void submitEditor() {
        EditText input = findViewById(R.id.gsdk_webview_editor_input);
        JSONObject data = new JSONObject();
        try {
            data.put("url", editorUrl == null ? "" : editorUrl);
            data.put("text", input.getText().toString());
        } catch (JSONException e) {
            // plain keys
        }
        PageEventSender.Companion.send(EVENT_EDITOR_SUBMIT, data, webView);
        input.setText("");
        editor.setVisibility(View.GONE);
        // The keyboard is closed through the input's window token. A null manager skips only this
        // step.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    @Override
    public void close() {
        // finish() leads to onDestroy, which fires the exit callback.
        finish();
    }

    @Override
    public void open(String url, String title) {
        // An empty url is ignored. A non-empty title pins the bar for this page and later ones. An
        // empty title leaves fixedTitle as it was, so after an earlier pinned title the new page's
        // own title will not show.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            fixedTitle = true;
            titleView.setText(title);
        }
        webView.loadUrl(url);
    }

    @Override
    public String openUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "url is empty";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return "success";
        } catch (ActivityNotFoundException e) {
            return "no app opens " + url;
        }
    }

    @Override
    public void showNavBar() {
        if (navBarEnabled) {
            navBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavBar() {
        navBar.setVisibility(View.GONE);
    }

    @Override
    public void showEditor(String url) {
        editorUrl = url;
        editor.setVisibility(View.VISIBLE);
        EditText input = findViewById(R.id.gsdk_webview_editor_input);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void enableTitleBar(boolean enable) {
        titleBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableNavBar(boolean enable) {
        // Records the flag for later showNavBar calls and applies the visibility at once.
        navBarEnabled = enable;
        navBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOrientation(String orientation) {
        // The sensor variants let the device turn between both landscape or both portrait sides.
        // Any other string, null included, falls to SCREEN_ORIENTATION_SENSOR.
        if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void openByOutBrowser(String url) {
        // Takes the same ACTION_VIEW path as openUrlScheme and drops its result, so a URL that no
        // app opens fails silently. The system picks which app opens an http URL.
        openUrlScheme(url);
    }

    /** The SSL-error client, which also opens other apps' schemes and tells the game of failed loads. */
    private class PageClient extends SslErrorWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Web-type schemes stay in the WebView (false lets it load). Every other scheme, e.g.
            // "tel:123", goes to openUrlScheme and the load is cancelled (true), whether or not an
            // app took it.
            String scheme = request.getUrl().getScheme();
            if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                    || "about".equals(scheme) || "data".equals(scheme)) {
                return false;
            }
            openUrlScheme(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewService.logUtil.d("onPageStarted", url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures reach the game; a failed image or script inside the page
            // goes only to the superclass.
            if (request.isForMainFrame()) {
                reportError(error.getErrorCode(), String.valueOf(error.getDescription()));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(view, request, response);
            if (request.isForMainFrame()) {
                // e.g. a 503 main page gives code 503 and message "HTTP 503 Service Unavailable".
                reportError(response.getStatusCode(), "HTTP " + response.getStatusCode() + " " + response.getReasonPhrase());
            }
        }
    }
}
