/*
 * Checks that Rocket's sandbox and BOE switches are stored for later. The flags that
 * DebugFlagManager reports change only when its init runs again, and the test calls that init to
 * act out the next start.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The debug switch and the BOE and sandbox test environments. */
@RunWith(ServerRunner.class)
public class DebugSwitchTest {

    /** The next start runs in the environments that were switched on (a stored switch wins over config.json);
     * this start keeps its environment. */
    @Test
    public void nextStartTakesTheStoredEnvironment() throws Exception {
        GameApplication app = initialized();
        Rocket.getInstance().setSandbox(app, true);
        Rocket.getInstance().setBoe(app, true, "");
        // Still false right after setSandbox, because the switch takes effect only on the next
        // init.
        assertFalse(DebugFlagManager.isSandBoxActive());
        DebugFlagManager.get().init(app);
        assertTrue(DebugFlagManager.isSandBoxActive());
        assertTrue(DebugFlagManager.isBoeActive());
        // With an empty header argument, setBoe leaves "prod" as the stored BOE header.
        assertEquals("prod", app.getSharedPreferences("shared_prefs_doraemon", 0).getString("boe_header", null));
        Rocket.getInstance().setSandbox(app, false);
        Rocket.getInstance().setBoe(app, false, "");
        // Running init again after switching both off turns both flags off.
        DebugFlagManager.get().init(app);
        assertFalse(DebugFlagManager.isSandBoxActive());
        assertFalse(DebugFlagManager.isBoeActive());
    }
}
