package com.bytedance.ttgame.module.netdiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import gameserver.GameServer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Network diagnosis from a page of the web screen, against this machine and the server stand-in. */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class NetDiagnoseTest {
    /**
     * Set in setUp before every test; all calls and event reads go through this view.
     */
    private WebView webView;

    @Before
    public void setUp() {
        SpUtil.setSharedPreferences("bridge_white_list", "[\"127\\\\.0\\\\.0\\\\.1\"]", RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.INSTANCE.getService(IWebViewService.class)
                .showWebView(game, "Network", GameServer.baseUrl() + "obj/network/index.html");
        // showWebView starts WebViewActivity with an intent; building the activity from that
        // intent gives the real page view.
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().getWebView();
    }

    private void call(String func, String params) {
        // Looking up the object registered under JS_OBJECT and calling it directly stands in for
        // the page calling the bridge.
        JsBridgeEntry entry = (JsBridgeEntry) Shadows.shadowOf(webView).getJavascriptInterface(JsBridgeRegistry.JS_OBJECT);
        // The callback id is the function name, so each answer can be told apart by the call that
        // caused it.
        entry.call("{\"func\":\"" + func + "\",\"params\":" + params + ",\"__callback_id\":\"" + func + "\"}");
    }

    /** The detail of the next script of this event that the page gets (waits up to 10 s). */
    private JSONObject awaitEvent(String event) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        // 500 rounds with 20 ms sleeps give about 10 seconds; only the last evaluated script is
        // looked at each round, so an event followed by another script before the next poll is not
        // seen.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String script = shadow.getLastEvaluatedJavascript();
            if (script != null && script.contains("\"" + event + "\"")) {
                // The detail object starts 9 characters after "{detail: ", the length of that
                // marker, and ends before the closing "}));".
                return new JSONObject(script.substring(script.indexOf("{detail: ") + 9, script.length() - "}));".length()));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " reached the page");
    }

    @Test
    public void getInfoAnswersTheNetworkTypeAndAddresses() throws Exception {
        call("getInfo", "{}");
        JSONObject answer = awaitEvent(JsBridgeRegistry.RESULT_EVENT);
        // A getInfo answer with code 1 is the one this test accepts.
        assertEquals(1, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertTrue(data.has("network_type") && data.has("ipv4_address") && data.has("ipv4_dns"));
        // The IPv6 gateway is expected to be empty here while the IPv4 fields are present.
        assertEquals("", data.getString("ipv6_gateway"));
    }

    @Test
    public void resolveHostNameSendsTheAddressToThePage() throws Exception {
        call("resolveHostName", "{\"hostName\":\"127.0.0.1\"}");
        assertEquals("127.0.0.1", awaitEvent("network.onResolveHostNameResult").getString("ip_address"));
    }

    @Test
    public void pingOfThisMachineConnectsWithoutLoss() throws Exception {
        call("pingMethod", "{\"hostName\":\"127.0.0.1\",\"count\":3}");
        JSONObject result = awaitEvent("network.onPingResult");
        assertTrue(result.getBoolean("connect_result"));
        // Three pings of this machine must lose none; a delta is needed because packet_loss is
        // read as a double.
        assertEquals(0, result.getDouble("packet_loss"), 0.0001);
        assertTrue(result.getDouble("max_delay") >= result.getDouble("min_delay"));
    }

    @Test
    public void downloadSpeedTimesTheFileAndReportsAFailedOneAsZero() throws Exception {
        String file = GameServer.baseUrl() + "share/media/speed.mp4";
        call("downloadSpeed", "{\"fileUrl\":\"" + file + "\"}");
        JSONObject result = awaitEvent("network.onDownloadSpeedResult");
        assertEquals(file, result.getString("fileUrl"));
        // The file is expected to be 64 × 1024 = 65536 bytes.
        assertEquals(64 * 1024, result.getLong("download_file_size"));
        assertTrue(result.getLong("download_time") > 0);

        call("downloadSpeed", "{\"fileUrl\":\"" + GameServer.baseUrl() + "share/media/missing.txt\"}");
        JSONObject failed = awaitEvent("network.onDownloadSpeedResult");
        // A later result of the first download shares the event name, so results for that URL are
        // skipped until the missing file's result arrives.
        while (failed.getString("fileUrl").equals(file)) {
            failed = awaitEvent("network.onDownloadSpeedResult");
        }
        // A failed download reports both size and time as 0 instead of an error.
        assertEquals(0, failed.getLong("download_file_size"));
        assertEquals(0, failed.getLong("download_time"));
        assertFalse(failed.getString("fileUrl").isEmpty());
    }
}
