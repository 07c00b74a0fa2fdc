/*
 * Drives the scroll fps tracer with synthetic frame times and checks what it sends to GameServer's
 * monitor log. The test waits for the APM config, then installs a TraceCallback that tracks active
 * tracers. It feeds FpsMonitor.onFrame with start and end pairs between start and stop. Then it
 * polls the monitor logs for the fps_drop and fps records of the scene.
 */
package gsdk.library.wrapper_apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The scroll fps tracer: a traced scroll's frames become its fps and dropped-frame counts on the monitor server. */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class FpsMonitorTest {

    /**
     * Returns the first monitor log entry with the given log_type and scene. Entries that don't
     * parse as JSON are skipped by the empty catch.
     */
    private static JSONObject record(String logType, String scene) {
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject json = new JSONObject(text);
                if (logType.equals(json.optString("log_type")) && scene.equals(json.optString("scene"))) {
                    return json;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * At 60 Hz nine 16 ms frames drop none and one 50 ms frame drops 3: the scroll is reported with those
     * buckets, 3 drops and 10 * 60 / 13 fps, and only the frames of the traced window count.
     */
    @Test
    public void droppedFramesOfAScrollReachTheMonitor() throws Exception {
        // Up to 20000 ms for the APM config, so the monitor below is only created once the config
        // is loaded.
        assertTrue(SdkTesting.waitFor(() -> ApmContext.getConfig() != null, 20000));
        List<FpsMonitor> tracers = new ArrayList<>();
        // start must add the tracer through this callback and stop must remove it, as the size
        // checks at each end show.
        FpsMonitor.setCallback(new TraceCallback() {
            @Override
            public void addTracer(FpsMonitor tracer) {
                tracers.add(tracer);
            }

            @Override
            public void removeTracer(FpsMonitor tracer) {
                tracers.remove(tracer);
            }
        });
        FpsMonitor monitor = new FpsMonitor("feed_scroll");
        AtomicReference<Map<String, Object>> drops = new AtomicReference<>();
        monitor.setDropListener(drops::set);
        monitor.start();
        assertEquals(1, tracers.size());
        // Each frame starts where the previous one ended, so the ten frames cover one unbroken
        // window.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 9; i++) {
            monitor.onFrame(t, t + 16);
            t += 16;
        }
        // One frame of 50 ms after nine 16 ms frames. 9 × 16 + 50 = 194 ms gives
        // total_scroll_time.
        monitor.onFrame(t, t + 50);
        monitor.stop();
        assertTrue(tracers.isEmpty());

        assertTrue(SdkTesting.waitFor(() -> record("fps_drop", "feed_scroll") != null, 20000));
        JSONObject report = record("fps_drop", "feed_scroll");
        // Maps dropped frames per frame to a frame count. Comparing the string also fixes the key
        // order.
        assertEquals("{\"0\":9,\"3\":1}", report.getJSONObject("drop_counts").toString());
        assertEquals(3, report.getJSONObject("extra").getInt("drop_count"));
        assertEquals(194, report.getJSONObject("extra").getInt("total_scroll_time"));
        assertEquals(60, report.getJSONObject("filters").getInt("refresh_rate"));
        // The drop listener gets the same buckets as a map. The count is read through Number
        // because its boxed type isn't fixed.
        assertEquals(9, ((Number) drops.get().get("0")).intValue());
        assertTrue(SdkTesting.waitFor(() -> record("fps", "feed_scroll") != null, 20000));
        // 13 is the nine frames plus the 50 ms frame's own slot and its 3 drops. 10 × 60 / 13 =
        // 46.15.
        assertEquals(46.15, record("fps", "feed_scroll").getDouble("fps"), 0.001);
    }
}
