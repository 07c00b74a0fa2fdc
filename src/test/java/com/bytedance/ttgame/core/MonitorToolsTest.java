package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.UNREACHABLE;
import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;
import gsdk.library.wrapper_apm.ConfigManager;
import gsdk.library.wrapper_apm.CrashDirs;
import gsdk.library.wrapper_apm.LaunchTracer;
import gsdk.library.wrapper_apm.NativeDumpSwitch;
import gsdk.library.wrapper_apm.NativeMapDumper;
import gsdk.library.wrapper_apm.NetClientFactory;
import gsdk.library.wrapper_apm.ThreadTracer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The monitor's tools (thread spans, the launch trace, the native memory-map dump, the measured HTTP client):
 * what they record reaches the monitor server.
 */
@RunWith(ServerRunner.class)
public class MonitorToolsTest {

    @BeforeClass
    public static void toolsAreSwitchedOn() {
        GameServer.putMonitorConfig("launch_trace_enable", true);
        GameServer.putMonitorConfig("native_map_dump_enable", true);
    }

    private static JSONObject tracer(String service, String launchMode) {
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject json = new JSONObject(text);
                if ("tracer".equals(json.optString("log_type")) && service.equals(json.optString("service"))
                        && launchMode.equals(json.getJSONObject("tags").optString("launch_mode"))) {
                    return json;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * A launch trace ended in time is reported with its mode, sections, durations and events; one that took
     * longer than its limit is dropped.
     */
    @Test
    public void launchTraceIsReportedUnlessTooLong() throws Exception {
        initialized();
        assertTrue(waitFor(() -> ConfigManager.getInstance().getLaunchConfig().isEnabled(), 10000));
        LaunchTracer late = new LaunchTracer();
        late.begin();
        Thread.sleep(20);
        late.endWithMode(2, 5);

        LaunchTracer tracer = new LaunchTracer();
        tracer.begin();
        tracer.startSection("splash");
        tracer.markEvent("first_frame");
        tracer.recordDuration("sdk_init", System.currentTimeMillis() - 300, 250);
        tracer.endWithMode(1, 60000);
        tracer.markEvent("after_end");

        assertTrue(waitFor(() -> tracer("app_launch_trace", "1") != null, 20000));
        JSONObject trace = tracer("app_launch_trace", "1");
        assertTrue(trace.getJSONObject("events").has("first_frame"));
        assertFalse(trace.getJSONObject("events").has("after_end"));
        String spans = trace.getJSONArray("spans").toString();
        assertTrue(spans, spans.contains("\"app_trace_start\"") && spans.contains("\"sdk_init\""));
        // The section was started but never ended, so it is not among the spans.
        assertFalse(spans, spans.contains("splash"));
        assertEquals(null, tracer("app_launch_trace", "2"));
    }

    private static Map<String, JSONObject> spans(String service) {
        Map<String, JSONObject> byOperation = new HashMap<>();
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject json = new JSONObject(text);
                if ("tracer_span".equals(json.optString("log_type")) && service.equals(json.optString("service"))) {
                    byOperation.put(json.getString("operation_name"), json);
                }
            } catch (Exception ignored) {
            }
        }
        return byOperation;
    }

    /**
     * A span started under an open one is its child; one started after a finished sibling is a child of the
     * parent that refers to that sibling; with no name pushed no span is made.
     */
    @Test
    public void spansNestAndFollowTheirSiblings() throws Exception {
        initialized();
        ThreadTracer.startSpan("ignored");
        ThreadTracer.pushName("battle_load");
        ThreadTracer.startSpan("load");
        ThreadTracer.startSpan("assets");
        ThreadTracer.setTag("pack", "base");
        ThreadTracer.endSpan();
        ThreadTracer.startSpan("shaders");
        ThreadTracer.addLog("compiled");
        ThreadTracer.endSpan();
        ThreadTracer.endSpan();
        ThreadTracer.endSpan();
        ThreadTracer.popName();
        ThreadTracer.clear();

        assertTrue(waitFor(() -> spans("battle_load").size() == 3, 20000));
        Map<String, JSONObject> spans = spans("battle_load");
        JSONObject load = spans.get("load");
        JSONObject assets = spans.get("assets");
        JSONObject shaders = spans.get("shaders");
        assertEquals("0", load.getString("parent_id"));
        assertEquals(load.getString("span_id"), assets.getString("parent_id"));
        assertEquals(load.getString("span_id"), shaders.getString("parent_id"));
        assertEquals(assets.getString("span_id"), shaders.getString("reference_id"));
        assertEquals(load.getString("trace_id"), shaders.getString("trace_id"));
        assertEquals("base", assets.getJSONObject("tags").getString("pack"));
        assertEquals("compiled", shaders.getJSONArray("logs").getJSONObject(0).getString("message"));
        assertTrue(load.getLong("finish_timestamp") >= shaders.getLong("finish_timestamp"));
        // A span asked for before any name was pushed is not made.
        assertTrue(GameServer.monitorLogs().stream().noneMatch(l -> l.contains("\"ignored\"")));
    }

    /** With one endSpan per span, the last one finishes and reports the parent of two siblings. */
    @Test
    public void oneEndPerSpanFinishesTheParent() throws Exception {
        initialized();
        // On a thread of its own: stacks left on the test thread would change the other span tests.
        Thread thread = new Thread(() -> {
            ThreadTracer.pushName("menu_load");
            ThreadTracer.startSpan("a");
            ThreadTracer.startSpan("b");
            ThreadTracer.endSpan();
            ThreadTracer.startSpan("c");
            ThreadTracer.endSpan();
            ThreadTracer.endSpan();
        });
        thread.start();
        thread.join();

        assertTrue(waitFor(() -> spans("menu_load").containsKey("a"), 20000));
        assertEquals("0", spans("menu_load").get("a").getString("parent_id"));
    }

    /** A scheduled dump sums the process's memory maps, reports them and leaves no dump files behind. */
    @Test
    public void nativeMapDumpIsReportedAndCleanedUp() throws Exception {
        com.bytedance.ttgame.unity.plugin.GameApplication app = initialized();
        assertTrue(waitFor(() -> NativeDumpSwitch.isEnabled(app), 10000));
        NativeMapDumper.scheduleDump();
        assertTrue(waitFor(() -> GameServer.monitorLogs().stream().anyMatch(l -> l.contains("native_map_size")), 20000));
        JSONObject record = null;
        for (String text : GameServer.monitorLogs()) {
            if (text.contains("native_map_size")) {
                record = new JSONObject(text);
            }
        }
        assertTrue(record.getLong("total_kb") > 0);
        assertTrue(record.getJSONObject("sizes_kb").length() > 1);
        File dir = CrashDirs.getNativeDumpDir(app);
        assertFalse(new File(dir, "maps.txt").exists());
        assertFalse(new File(dir, "map_size.txt").exists());
    }

    private static JSONObject apiLog(String url) {
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject log = new JSONObject(text);
                if ("api_all".equals(log.optString("log_type")) && url.equals(log.optString("url"))) {
                    return log;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** A request through the monitor's HTTP client is measured and reported, a failed one with its error code. */
    @Test
    public void measuredClientReportsRequests() throws Exception {
        initialized();
        okhttp3.OkHttpClient client = NetClientFactory.create().getDelegate();
        String url = GameServer.baseUrl() + "gsdk/cloud/config?aid=10000";
        try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
        String refused = UNREACHABLE + "none";
        try {
            client.newCall(new okhttp3.Request.Builder().url(refused).build()).execute().close();
        } catch (java.io.IOException expected) {
        }
        assertTrue(waitFor(() -> apiLog(url) != null && apiLog(refused) != null, 20000));
        assertEquals(200, apiLog(url).getInt("status"));
        assertEquals(-12, apiLog(refused).getInt("error_code"));
    }
}
