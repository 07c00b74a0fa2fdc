/*
 * Checks GPM's module whitelist across two starts in one process. The @BeforeClass step puts a
 * report interval of 1 and the gsdk_gpm setting on the server before the SDK starts. The test then
 * calls the service once and waits for the setting to be cached. Next it runs the module's
 * Task.doInit by hand as the next start and reads what the server's monitor log received through
 * records. Only calls made after doInit that name a listed module are expected to appear.
 */
package com.bytedance.ttgame.module.gpm;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.boot_manager.SubModuleContext;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GPM reads its module whitelist (remote setting gsdk_gpm) at start, from the settings the SDK has stored: at the
 * first start there are none and every call is dropped; a start after the settings came reports the whitelisted
 * calls through the monitor.
 */
@RunWith(ServerRunner.class)
public class GPMTest {

    @BeforeClass
    public static void settings() {
        // A report interval of 1 keeps the monitor's upload cycle short enough for records to
        // arrive within the waits below.
        GameServer.putMonitorConfig("report_interval", 1);
        // Only match is whitelisted; lobby is left out so that its call can be checked as dropped.
        GameServer.putSetting("gsdk_gpm", "{\"gpm_modules\":[\"match\"]}");
    }

    /** The monitor records (as JSON text) that name this marker, waiting (bounded) for at least count. */
    private static List<JSONObject> records(String marker, int count, long millis) throws Exception {
        // The do-while runs at least once even with millis 0, which turns a zero wait into a
        // single snapshot.
        long end = System.currentTimeMillis() + millis;
        List<JSONObject> found = new ArrayList<>();
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt from the whole log each round, so it reflects the current log
            // and never holds a record twice.
            found.clear();
            for (String record : GameServer.monitorLogs()) {
                if (record.contains(marker)) {
                    found.add(new JSONObject(record));
                }
            }
            // Stops early once count records are seen; otherwise it returns whatever was found by
            // the deadline, possibly nothing.
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return found;
    }

    @Test
    public void whitelistedCallsReportedFromTheNextStart() throws Exception {
        IGPMService gpm = ModuleManager.INSTANCE.getService(IGPMService.class);
        // Sent before any whitelist has been read; the last checks expect this call to be dropped.
        gpm.monitorRateSuccess("game", "match", Collections.singletonMap("phase", "first_start"));

        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // The next start can only see the whitelist once the cache service holds it, so this wait
        // must come before doInit.
        waitFor(() -> cache.optJsonObject("gsdk_gpm").has("gpm_modules"), 5_000);
        // Re-running the module's init reads the now-cached whitelist and acts as the next start.
        new Task(new SubModuleContext(RuntimeEnvironment.getApplication(),
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig())).doInit();

        gpm.monitorCostStart("game", "match", "load", Collections.singletonMap("map", "desert"));
        gpm.monitorCostEnd("game", "match", "load", Collections.singletonMap("phase", "cost_end"));
        // lobby is not in gpm_modules, so this failure is expected never to reach the monitor.
        gpm.monitorRateFailed("game", "lobby", Collections.singletonMap("phase", "not_listed"));
        gpm.monitorRateSuccess("game", "match", Collections.singletonMap("phase", "next_start"));

        // Each record reaches the monitor twice: GPM uploads through the main service and the SDK monitor.
        List<JSONObject> cost = records("cost_end", 1, 15000);
        assertFalse(cost.isEmpty());
        String record = cost.get(0).toString();
        assertTrue(record, record.contains("desert"));
        assertTrue(record, record.contains("\"cost\""));
        assertFalse(records("next_start", 1, 5000).isEmpty());
        // A zero wait is one check; these absence checks run last, after the waits above gave any
        // stray record time to arrive.
        assertEquals(0, records("first_start", 1, 0).size());
        assertEquals(0, records("not_listed", 1, 0).size());
    }
}
