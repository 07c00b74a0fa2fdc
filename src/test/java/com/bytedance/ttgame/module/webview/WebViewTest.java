/*
 * Robolectric tests for the web screen, run against a local game server. setUp writes a one-entry
 * bridge whitelist and builds a page URL on that server. open() starts the screen through the
 * service and drives it to resumed. call() imitates the page posting to the JS bridge and parses
 * the answer script. Each test then checks a bridge method or a client callback, using the calls
 * list that the service callbacks fill.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import gameserver.GameServer;
import gsdk.impl.webview.DEFAULT.GalleryActivity;
import gsdk.impl.webview.DEFAULT.SslErrorWebViewClient;
import gsdk.impl.webview.DEFAULT.WebViewActivity;
import gsdk.library.wrapper_jsbridge.JsBridgeEntry;
import gsdk.library.wrapper_jsbridge.JsBridgeRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The web screen, its page's JS bridge and the domain whitelist that guards it. */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class WebViewTest {
    /**
     * Plain host activity that starts the web screen; tests read its started intents and
     * clipboard.
     */
    private Activity game;
    private IWebViewService service;
    private String page;
    /**
     * Shared log of what the service callbacks received: "exit", a GSDKError, or the params
     * JSONObject. Tests read only its last element, so order matters.
     */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Kept so a test can pause, stop and destroy the screen itself; the exit callback is checked
     * only after that teardown.
     */
    private ActivityController<WebViewActivity> controller;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The whitelist value is a JSON array holding one pattern with its dots escaped, written
        // before any screen opens.
        service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        // The pages of the server stand-in are the trusted ones.
        SpUtil.setSharedPreferences("bridge_white_list", "[\"127\\\\.0\\\\.0\\\\.1\"]", RuntimeEnvironment.getApplication());
        // The later tests whose bridge calls expect code 1 run against this page URL, so the
        // whitelist entry must match its host.
        page = GameServer.baseUrl() + "obj/help/index.html";
    }

    /**
     * Opens a screen through the service with all three callbacks wired into calls. It then takes
     * the intent the host started and builds that activity through setup(), so it is created,
     * started and resumed before the test touches it.
     */
    private WebViewActivity open(String url) {
        service.showWebViewWithCallback(game, "Help", url, null, () -> calls.add("exit"),
                error -> calls.add(error), params -> calls.add(params));
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        // Fails fast if the service started anything other than the web screen.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return controller.get();
    }

    /** Calls the bridge as the page does and returns the answer the page gets. */
    static JSONObject call(WebView webView, String func, String params) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        JsBridgeEntry entry = (JsBridgeEntry) shadow.getJavascriptInterface(JsBridgeRegistry.JS_OBJECT);
        // Builds the bridge message by plain concatenation, so params must already be valid JSON
        // text and func must hold no quotes. The callback id "cb_" + func is what the check below
        // uses to match the answer to this call.
        entry.call("{\"func\":\"" + func + "\",\"params\":" + params + ",\"__callback_id\":\"cb_" + func + "\"}");
        // The answer may be posted to the main looper; idling runs it before the last evaluated
        // script is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.contains(JsBridgeRegistry.RESULT_EVENT) && script.contains("cb_" + func));
        // Cuts out the detail object: the start skips the 9 characters of "{detail: " and the end
        // drops the 4 characters "}));". For a script ending in {detail: {"code":1}})); this keeps
        // {"code":1}.
        String detail = script.substring(script.indexOf("{detail: ") + 9, script.length() - "}));".length());
        return new JSONObject(detail);
    }

    @Test
    public void showWebViewLoadsThePageWithTheMainSettingsAndCloseReachesTheExitCallback() throws Exception {
        WebViewActivity screen = open(page);
        WebView webView = screen.getWebView();
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("Help", ((TextView) screen.findViewById(R.id.gsdk_webview_title)).getText().toString());
        // The user agent must carry the SDK marker appended by the screen.
        assertTrue(webView.getSettings().getUserAgentString().contains(" BDGameSDK/"));
        assertTrue(shadow.getWebViewClient() instanceof SslErrorWebViewClient);
        // The service keeps a weak reference to the same WebView it shows.
        assertEquals(webView, service.getWeakRefWebView().get());

        JSONObject answer = call(webView, "close", "{}");
        // A code of 1 is the bridge's success answer; the tests below also check -1, -3 and 0.
        assertEquals(1, answer.getInt("code"));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The exit callback is checked only after destroy, so this test asserts it by the end of
        // teardown.
        assertEquals("exit", calls.get(calls.size() - 1));
    }

    @Test
    public void aFailedLoadAndAnEmptyUrlReachTheErrorCallback() {
        WebViewActivity screen = open(page);
        WebView webView = screen.getWebView();
        // A main-frame GET for the page itself, so the HTTP error below counts as a failed page
        // load.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        Shadows.shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        // The client reports the HTTP status as the error code, so 404 arrives unchanged.
        GSDKError error = (GSDKError) calls.get(calls.size() - 1);
        assertEquals(404, error.getCode());

        // A bad certificate is told to the player and not loaded: the dialog offers no way on, "cancel" stops the load.
        List<String> choice = new ArrayList<>();
        // Records which of the two outcomes the screen picks for the certificate error.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() { choice.add("proceed"); }

            @Override
            public void cancel() { choice.add("cancel"); }
        };
        // No SslError object is passed; the client must still show its dialog.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        // The positive button is pressed first, yet the assertion below shows no "proceed" was
        // recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), choice);
        // Backing out of the dialog cancels as well.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel", "cancel"), choice);

        // An empty URL is refused before any activity starts; -12 is the code this test expects.
        service.showWebView(game, "Help", "", e -> calls.add(e));
        assertEquals(-12, ((GSDKError) calls.get(calls.size() - 1)).getCode());
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void executeCustomCallbackReachesTheGame() throws Exception {
        WebView webView = open(page).getWebView();
        // The bridge forwards params to the game's params callback and answers the page with
        // success.
        JSONObject answer = call(webView, "executeCustomCallback", "{\"action\":\"reward\"}");
        assertEquals(1, answer.getInt("code"));
        assertEquals("reward", ((JSONObject) calls.get(calls.size() - 1)).getString("action"));
    }

    @Test
    public void getAppInfoAnswersTheTrustedPageWithDeviceAccountAndNotchInfo() throws Exception {
        // Set before opening, so the answer carries "user-42" as userid_b.
        service.setUserInfoContext("1", "user-42");
        WebView webView = open(page).getWebView();
        JSONObject answer = call(webView, "getAppInfo", "{}");
        assertEquals(1, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("android", data.getString("device_platform"));
        assertEquals("user-42", data.getString("userid_b"));
        assertTrue(data.has("device_id"));
        // The test device has no notch, so is_concave_screen is 0, while the status bar height is
        // still positive.
        assertEquals(0, data.getInt("is_concave_screen"));
        assertTrue(data.getDouble("status_bar_height") > 0);
        // Checks that Rocket's isAnomalous reports 0 for the host activity after these bridge
        // calls.
        assertEquals(0, Rocket.getInstance().isAnomalous(game));
    }

    @Test
    public void accountLogoutFromThePageRaisesTheLogoffFlag() throws Exception {
        WebView webView = open(page).getWebView();
        assertEquals(1, call(webView, "logout", "{}").getInt("code"));
        // The logout bridge only sets the config service's logoff flag, which is read back here.
        assertTrue(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogoff());
    }

    @Test
    public void screenBridgesSetTheTitleBarsAndClipboard() throws Exception {
        WebViewActivity screen = open(page);
        WebView webView = screen.getWebView();
        assertEquals(1, call(webView, "setTitle", "{\"title\":\"News\"}").getInt("code"));
        assertEquals("News", ((TextView) screen.findViewById(R.id.gsdk_webview_title)).getText().toString());
        // setNavBarVisible with no arguments leaves the nav bar visible.
        assertEquals(1, call(webView, "view.setNavBarVisible", "{}").getInt("code"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gsdk_webview_nav_bar).getVisibility());
        assertEquals(1, call(webView, "view.enableTitleBar", "{\"enable\":false}").getInt("code"));
        assertEquals(View.GONE, screen.findViewById(R.id.gsdk_webview_title_bar).getVisibility());
        // Unlike setTitle, setClipboardData nests its own result code inside data.
        assertEquals(1, call(webView, "setClipboardData", "{\"content\":\"code-7\"}").getJSONObject("data").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text lands on the system clipboard reached through the host activity.
        assertEquals("code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JSONObject gpu = call(webView, "getGpuInfo", "{}");
        assertEquals(1, gpu.getInt("code"));
        assertTrue(gpu.getJSONObject("data").has("maxTextureSize"));
        // An unknown experiment key still gets a success answer.
        assertEquals(1, call(webView, "getExperimentValue", "{\"key\":\"none\"}").getInt("code"));
    }

    @Test
    public void galleryOpensTheViewerAtTheImageAndRejectsAnEmptyList() throws Exception {
        WebViewActivity screen = open(page);
        WebView webView = screen.getWebView();
        // Two images on the local server; index 1 asks the viewer to start at the second.
        String images = "[\"" + GameServer.baseUrl() + "share/media/a.png\",\"" + GameServer.baseUrl() + "share/media/b.png\"]";
        JSONObject answer = call(webView, "gallery", "{\"images\":" + images + ",\"index\":1}");
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        Intent viewer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(GalleryActivity.EXTRA_INDEX, -1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, viewer).setup().get();
        assertEquals(2, gallery.getImageCount());

        // An empty image list is rejected with 0 inside data, and no viewer is checked for.
        assertEquals(0, call(webView, "gallery", "{\"images\":[]}").getJSONObject("data").getInt("code"));
    }

    @Test
    public void saveImageWithoutAnActivityAnswersOnceAndStops() throws Exception {
        // Built on the application context, not an activity, so saveImage has no activity to work
        // with.
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // Attaching by hand registers the bridge object that call() looks up.
        JsBridgeRegistry.INSTANCE.attach(webView);
        // Sets the last loaded URL, which the bridge can compare with the whitelist.
        webView.loadUrl(page);
        JSONObject answer = call(webView, "saveImage", "{\"url\":\"" + GameServer.baseUrl() + "share/media/a.png\"}");
        // The bridge answers this call with one failure and its message.
        assertEquals(0, answer.getInt("code"));
        assertEquals("Activity is null", answer.getString("msg"));
    }

    @Test
    public void theWhitelistGuardsProtectedMethodsAndTheAccountData() throws Exception {
        // A host outside the whitelist: protected methods answer -1 and unknown methods -3.
        WebView webView = open("http://pages.example.com/evil.html").getWebView();
        JSONObject open = call(webView, "view.setNavBarVisible", "{}");
        assertEquals(-1, open.getInt("code"));
        JSONObject info = call(webView, "getAppInfo", "{}");
        assertEquals(-1, info.getInt("code"));
        // The refusal also leaves the account token out of the answer data.
        assertFalse(info.getJSONObject("data").has("access_token"));
        assertEquals(-3, call(webView, "noSuchMethod", "{}").getInt("code"));

        // A page without a host (a local file) is not trusted either; one whose host an entry names is.
        assertEquals(-1, call(open("file:///android_asset/index.html").getWebView(), "getAppInfo", "{}").getInt("code"));
        // The entry changes to a full URL; screens opened afterwards are judged against it,
        // matched by host.
        SpUtil.setSharedPreferences("bridge_white_list", "[\"https://help.example.org/\"]", RuntimeEnvironment.getApplication());
        assertEquals(1, call(open("https://help.example.org/faq").getWebView(), "getAppInfo", "{}").getInt("code"));
        // A host the new entry does not name is still refused.
        assertEquals(-1, call(open("https://other.net/faq").getWebView(), "getAppInfo", "{}").getInt("code"));
    }
}
