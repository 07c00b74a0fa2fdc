/*
 * Checks that a crash guard driven by the remote godzilla_crash_setting reports only those
 * worker-thread crashes that match one of its portraits. The test stores the setting on the
 * server, refreshes the cache service and waits until the portraits are cached. Only then does it
 * crash two threads, so the portrait is in place when they fail. hits counts the resulting report
 * events in the server log.
 */
package com.bytedance.ttgame.module.godzilla;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

@RunWith(ServerRunner.class)
public class CrashGuardTest {

    /** The portrait hits that reached the event log so far. */
    private static int hits() throws Exception {
        // Counts every matching event in the whole server log, not just those since the test
        // began.
        int hits = 0;
        for (String text : GameServer.events()) {
            if ("mgame_godzilla_hit_crash_portrait_result".equals(new JSONObject(text).optString("event"))) {
                hits++;
            }
        }
        return hits;
    }

    /**
     * Starts a thread with this name that throws message uncaught, then waits up to 5 seconds for
     * it to end; name and message are the two fields a portrait holds.
     */
    private static void crashOn(String threadName, String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, threadName);
        thread.start();
        thread.join(5000);
    }

    /** A worker-thread crash that matches a portrait of the remote "godzilla_crash_setting" is caught and
     * reported; one that matches none is not. */
    @Test
    public void portraitCrashCaughtAndReported() throws Exception {
        GameServer.putSetting("godzilla_crash_setting",
                "{\"portraits\":[{\"thread_name\":\"guarded-worker\",\"message\":\"disk quota\"}]}");
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.update();
        waitFor(() -> cache.optJsonObject("godzilla_crash_setting").has("portraits"), 6_000);

        // "disk quota exceeded" contains the portrait's "disk quota", so the two crashes differ
        // only in their thread name.
        crashOn("other-worker", "disk quota exceeded");
        crashOn("guarded-worker", "disk quota exceeded");

        // The crash of the other thread went on to the process's handler; only the guarded one is a hit.
        for (int i = 0; i < 240 && hits() == 0; i++) {
            // Each round runs the main looper, flushes about once a second, and stops once a hit
            // shows or after about 12 seconds.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (i % 20 == 0) {
                AppLogManager.flush();
            }
            Thread.sleep(50);
        }
        // A last flush and a half-second wait give a late second report time to arrive, so a
        // report for the other thread would make the count 2.
        AppLogManager.flush();
        Thread.sleep(500);
        assertEquals(1, hits());
    }
}
