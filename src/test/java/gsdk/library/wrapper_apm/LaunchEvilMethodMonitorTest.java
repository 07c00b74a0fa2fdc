/*
 * Checks the slow main-thread message monitor of app launch against GameServer's monitor log. The
 * remote config is set once before the class, with launch tracing on, a 100 ms threshold and a
 * depth limit. The test waits until the main looper has a Printer installed and prints the
 * dispatch and finish lines around a slow message. It then polls the monitor logs for the
 * evil_method report and checks the report's fields.
 */
package gsdk.library.wrapper_apm;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The launch's slow-message monitor, started by the monitoring hub when the remote config opens its switch. */
@RunWith(ServerRunner.class)
public class LaunchEvilMethodMonitorTest {

    /**
     * Static and run once before the tests, so the config is on the server before the test waits
     * for the monitor's Printer.
     */
    @BeforeClass
    public static void launchSwitchIsOpen() {
        GameServer.putMonitorConfig("evil_method", "{\"launch_enable\": true, \"launch_threshold_ms\": 100,"
                + " \"launch_limit_depth\": true, \"message_key_enable\": true}");
    }

    private static Printer mainLooperPrinter() {
        // Reads Looper's private mLogging field, which Looper.setMessageLogging fills. It stays
        // null until a Printer is installed.
        return ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
    }

    /**
     * The first log entry whose service is evil_method. Entries that don't parse as JSON are
     * skipped.
     */
    private static JSONObject report() {
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject json = new JSONObject(text);
                if ("evil_method".equals(json.optString("service"))) {
                    return json;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** A message of the main thread: 300 ms pass on the device's clock, and the stack sampler finds it here. */
    private static void slowMessage() throws InterruptedException {
        // Under Robolectric, SystemClock.sleep moves the fake clock by 300 ms without waiting,
        // which fixes the reported duration.
        SystemClock.sleep(300);
        // Real time with the main thread inside slowMessage, so the sampler thread can take
        // stacks. It doesn't move SystemClock, so it adds nothing to the duration.
        Thread.sleep(200);
    }

    /**
     * A main-thread message over the launch threshold reaches the monitor server with its time, its stack samples
     * cut to the depth limit, the launch scenes and the message's dispatch line. Robolectric's main looper runs
     * its messages without the looper's Printer, so the test prints around the message as Looper.loop does.
     */
    @Test
    public void slowMainThreadMessageIsReported() throws Exception {
        assertTrue(waitFor(() -> mainLooperPrinter() != null, 20000));
        String dispatch = ">>>>> Dispatching to Handler (android.os.Handler) {1} slowMessage: 0";
        // The same Printer gets the dispatch line before the message and the finish line after it,
        // standing in for Looper.loop.
        mainLooperPrinter().println(dispatch);
        slowMessage();
        mainLooperPrinter().println("<<<<< Finished to Handler (android.os.Handler) {1} slowMessage");

        assertTrue(waitFor(() -> report() != null, 20000));
        JSONObject report = report();
        assertEquals("performance_monitor", report.getString("log_type"));
        // Exactly the 300 ms that SystemClock.sleep advanced.
        assertEquals(300, report.getJSONObject("metric").getLong("duration"));
        JSONObject extra = report.getJSONObject("extra");
        JSONArray stacks = extra.getJSONArray("stack");
        String slow = null;
        // Keeps the last sample that mentions slowMessage.
        for (int i = 0; i < stacks.length(); i++) {
            if (stacks.getString(i).contains("slowMessage")) {
                slow = stacks.getString(i);
            }
        }
        assertTrue(String.valueOf(stacks), slow != null);
        assertEquals(1 + EvilMethodTracer.DEPTH_LIMIT, slow.split("\n").length);
        assertEquals("[\"launch\",\"app_launch_evil_method_scene_apm_2\"]", extra.getJSONArray("scene").toString());
        // The message entry is the duration in ms, a space, then the dispatch line as printed.
        assertEquals("300 ms " + dispatch, extra.getJSONArray("message").getString(0));
    }
}
